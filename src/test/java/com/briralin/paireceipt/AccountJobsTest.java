/*
 * Drives the account screens against BackendServer through the AppTest helpers: first-run guide
 * and start routing, login and its input checks, registration with an SMS code, password reset,
 * and recovery from an expired token. Each test launches activities, types into fields, clicks,
 * and follows the intents they start, waiting on the main looper for server answers. State shared
 * between steps is the "first" flag in the "config" preferences, the static DBManager.token and
 * the server's seeded users and sent codes.
 */
package com.briralin.paireceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.briralin.base.data.DBManager;
import com.briralin.paireceipt.activity.LoginActivity;
import com.briralin.paireceipt.activity.MainActivity;
import com.briralin.paireceipt.activity.MyFavouriteActivity;
import com.briralin.paireceipt.activity.RegisterActivity;
import com.briralin.paireceipt.activity.StartActivity;
import com.briralin.paireceipt.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Account screens: launch, login, register, forgotten password, expired login. */
public class AccountJobsTest extends AppTest {

    @Test
    public void firstRunShowsGuideThenLoginWithoutToken() {
        StartActivity start = launch(StartActivity.class);
        // The guide layout is read by position: child 1 is the ViewPager, and the last child is
        // the enter button, which stays hidden until the last page.
        ViewGroup content = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        ViewPager guide = (ViewPager) content.getChildAt(1);
        View enter = content.getChildAt(content.getChildCount() - 1);
        assertEquals(3, guide.getAdapter().getCount());
        assertEquals(View.GONE, enter.getVisibility());
        // Index 2 is the last of the three pages asserted above, which must make the enter button
        // visible.
        guide.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        click(enter);
        // Two seconds of looper time let the start screen's delayed move run; with no token the
        // test expects LoginActivity next and the "first" flag stored as false.
        idleFor(2000);
        follow(start, LoginActivity.class);
        assertFalse(start.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("first", true));

        // a guide of one page offers its enter button at once
        start.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("first", true).apply();
        // With "first" set back to true the guide shows again; OneGuidePage has a single page, so
        // its enter button (the last child) must be visible without paging.
        ViewGroup single = (ViewGroup) ((ViewGroup) launch(OneGuidePage.class).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, single.getChildAt(single.getChildCount() - 1).getVisibility());
    }

    /** A start screen with a single guide page. */
    public static class OneGuidePage extends StartActivity {
        @Override
        public int[] getGuidePagesRes() {
            return new int[]{R.mipmap.ic_start1};
        }
    }

    @Test
    public void storedTokenSurvivesRestartAndOpensMain() {
        // Logs in for a token, clears the static copy and re-inits DBManager, which must read the
        // same token back as it would after a restart.
        signIn("13800000000");
        String token = DBManager.token;
        DBManager.token = null;
        DBManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(token, DBManager.token);
        // Marks the guide as seen, so with a token present StartActivity is expected to open
        // MainActivity after the splash.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
        StartActivity start = launch(StartActivity.class);
        idleFor(2000);
        follow(start, MainActivity.class);

        // turned during the splash: the screen made anew opens Main once
        ActivityController<StartActivity> turned = Robolectric.buildActivity(StartActivity.class).setup();
        // recreate() imitates a configuration change during the splash; the assertNull below
        // checks the recreated screen opens MainActivity once, not once per instance.
        turned.recreate();
        idleFor(2000);
        follow(turned.get(), MainActivity.class);
        assertNull(shadowOf(turned.get()).getNextStartedActivity());
    }

    @Test
    public void loginSavesTokenAndPhoneAndOpensMain() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_psd, "123456");
        click(login, R.id.btn_sure);
        // The login answer arrives asynchronously, so the test polls until the token is set
        // instead of asserting right after the click.
        waitFor("token", () -> DBManager.token != null);
        follow(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // A new LoginActivity must prefill the phone field with the number saved by the successful
        // login.
        assertEquals("13800000000", text(launch(LoginActivity.class), R.id.et_phone));
    }

    @Test
    public void loginRefusals() {
        LoginActivity login = launch(LoginActivity.class);
        // These two refusals come before any request: a seven-digit phone fails first, then a
        // five-character password, each with its own toast.
        type(login, R.id.et_phone, "1380000");
        type(login, R.id.et_psd, "123456");
        click(login, R.id.btn_sure);
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_psd, "12345");
        click(login, R.id.btn_sure);
        assertEquals("密码不少于6位！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_psd, "654321");
        click(login, R.id.btn_sure);
        // A wrong password of valid length goes to the server; the test waits until the latest
        // toast differs from the length refusal, then expects a password message, no token and no
        // screen started.
        waitFor("refusal", () -> !"密码不少于6位！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("密码"));
        assertNull(DBManager.token);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerWithSmsCodeThenLogsInByItself() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity register = follow(login, RegisterActivity.class);
        click(register, R.id.tv_agree);
        // settle() waits until OkHttp's dispatcher has no running or queued calls before the
        // started WebViewActivity is followed.
        settle();
        WebViewActivity agreement = follow(register, WebViewActivity.class);
        assertEquals("用户服务协议", text(agreement, R.id.tv_title));
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("注册和使用本应用"));
        type(register, R.id.et_name, "13912345678");
        click(register, R.id.countDownTextView);
        waitForToast("验证码发送成功，请耐心等待");
        // The code is read from the server's record of the last SMS sent to this phone, so no
        // fixed value is needed.
        type(register, R.id.et_code, server.lastSmsCode("13912345678"));
        type(register, R.id.et_psd1, "abcdef");
        type(register, R.id.et_psd2, "abcdeg");
        click(register, R.id.btn_sure);
        // A mismatched confirmation is refused locally with a toast, before anything is sent.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_psd2, "abcdef");
        click(register, R.id.btn_sure);
        // Registration is expected to end in an automatic login: a token appears, the register
        // screen finishes, the phone lands in the login field and login moves on to MainActivity.
        waitFor("automatic login", () -> DBManager.token != null);
        assertTrue(register.isFinishing());
        assertEquals("13912345678", text(login, R.id.et_phone));
        follow(login, MainActivity.class);
    }

    @Test
    public void forgottenPasswordIsReset() {
        // The ACTION_GET_BACK_PSD extra turns the register screen into the reset form, which the
        // button label confirms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra(RegisterActivity.ACTION_STR, RegisterActivity.ACTION_GET_BACK_PSD);
        RegisterActivity register = launch(RegisterActivity.class, intent);
        assertEquals("确定修改", text(register, R.id.btn_sure));
        type(register, R.id.et_name, "13800000001");
        click(register, R.id.countDownTextView);
        waitForToast("验证码发送成功，请耐心等待");
        // Chooses a code that surely differs from the one sent: 111111 when the server sent
        // 000000, else 000000.
        type(register, R.id.et_code, "000000".equals(server.lastSmsCode("13800000001")) ? "111111" : "000000");
        type(register, R.id.et_psd1, "newpass");
        type(register, R.id.et_psd2, "newpass");
        click(register, R.id.btn_sure);
        // Waits for a toast about the code that is not the send confirmation, that is, the
        // server's refusal; the form must stay open.
        waitFor("wrong code refused", () -> ShadowToast.getTextOfLatestToast().contains("验证码") && !ShadowToast.getTextOfLatestToast().contains("发送成功"));
        assertFalse(register.isFinishing());
        type(register, R.id.et_code, server.lastSmsCode("13800000001"));
        click(register, R.id.btn_sure);
        waitFor("reset", register::isFinishing);

        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_psd, "newpass");
        click(login, R.id.btn_sure);
        waitFor("login with the new password", () -> DBManager.token != null);
    }

    @Test
    public void staleTokenRemovesItAndLeadsBackToLoginThenRefreshes() {
        signIn("13800000000");
        // Expiring the token on the server makes the favourites screen's request on launch come
        // back as expired.
        server.expireToken("13800000000");
        MyFavouriteActivity favourites = launch(MyFavouriteActivity.class);
        Dialog dialog = waitForDialog();
        assertNull(DBManager.token);
        // The app clears its token and shows a dialog; confirming it starts LoginActivity from the
        // application context with the ACTION_LOGIN_PASS action.
        assertTrue(shownTexts(dialog.getWindow().getDecorView()).contains("登录过期，请重新登录"));
        click(dialog.findViewById(com.briralin.widget.R.id.btn_confirm));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(LoginActivity.ACTION_LOGIN_PASS, intent.getIntExtra(LoginActivity.STR_ACTION, 0));

        // No empty-list text is shown before the new login; it appears only once the list reloads
        // with the new token.
        assertFalse(shownTexts(favourites.getWindow().getDecorView()).contains("暂无数据"));
        LoginActivity login = launch(LoginActivity.class, intent);
        // Only the password is typed, so the phone is expected prefilled; this login finishes
        // without starting another activity, returning to the favourites.
        type(login, R.id.et_psd, "123456");
        click(login, R.id.btn_sure);
        waitFor("login again", () -> DBManager.token != null && login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        waitFor("favourites reloaded with the new token", () -> shownTexts(favourites.getWindow().getDecorView()).contains("暂无数据"));
    }
}
