/*
 * Drives the profile tab of MainActivity and the screens it opens against the test server,
 * checking shown amounts, lists split by status tabs, dialogs, the order of form checks and what
 * each submit changes. openMyTab sets the app version the server reports and signs in, and
 * reopenMyTab launches a new MainActivity, switches to page 2 and returns that page's view once
 * its requests are done. The field main always holds the latest MainActivity, and follow uses it
 * to pick up the screen a click started. Tests that change server state (reviewShop,
 * settleReceipt, reviewBusinessApply) reopen or refresh a screen before checking the result. page,
 * tab and shown read the visible texts of pager pages and windows, decodeQr reads a QR bitmap with
 * ZXing, and fetch downloads bytes outside the app's own HTTP code.
 */
package com.briralin.paireceipt;

import static com.briralin.paireceipt.CertificationJobsTest.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.briralin.base.BaseFragment;
import com.briralin.base.BaseListFragment;
import com.briralin.base.BasePagerAdapter;
import com.briralin.base.BaseTabActivity;
import com.briralin.base.data.DBManager;
import com.briralin.paireceipt.activity.AboutUsActivity;
import com.briralin.paireceipt.activity.Certification2Activity;
import com.briralin.paireceipt.activity.LoginActivity;
import com.briralin.paireceipt.activity.MemberApplyActivity;
import com.briralin.paireceipt.activity.MyFeedbackActivity;
import com.briralin.paireceipt.activity.PsdUpdateActivity;
import com.briralin.paireceipt.activity.SuggestActivity;
import com.briralin.paireceipt.activity.UserInfoActivity;
import com.briralin.paireceipt.activity.WebViewActivity;
import com.briralin.paireceipt.activity.MainActivity;
import com.briralin.paireceipt.activity.MsgActivity;
import com.briralin.paireceipt.activity.MyReceiptActivity;
import com.briralin.paireceipt.activity.MyRedBagActivity;
import com.briralin.paireceipt.activity.NextMemberActivity;
import com.briralin.paireceipt.activity.OtherReceiptActivity;
import com.briralin.paireceipt.activity.OutpourActivity;
import com.briralin.paireceipt.activity.SettingActivity;
import com.briralin.photoview.ImageWindows;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.joy.imageselector.ImageSelectorActivity;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The profile tab and the screens it opens. */
public class MeJobsTest extends AppTest {

    /**
     * Replaced by each reopenMyTab, so follow(main, ...) must come after the reopen it belongs to;
     * a View returned earlier still belongs to the older activity.
     */
    private MainActivity main;

    /** Signs in, opens MainActivity and its third tab (我的), returns the profile view once loaded. */
    private View openMyTab(String phone) {
        server.setAppVersion("2.4");
        signIn(phone);
        return reopenMyTab();
    }

    /** The user opens the app (again): a new MainActivity on its profile tab. */
    private View reopenMyTab() {
        main = launch(MainActivity.class);
        // Finds the tab whose view id is 2, the same index that page(…, 2) reads from the adapter.
        click(main.findViewById(R.id.tabView).findViewById(2));
        // Lets the profile's requests finish so the returned view already shows the loaded
        // figures.
        settle();
        return page(main.findViewById(R.id.viewPager), 2).getView();
    }

    private static BaseFragment page(View pager, int index) {
        // Requires a support ViewPager whose adapter is a BasePagerAdapter; getItem returns the
        // fragment at that index.
        return ((BasePagerAdapter) ((android.support.v4.view.ViewPager) pager).getAdapter()).getItem(index);
    }

    /** Selects a tab of a tab screen as the user does and returns that page's texts once loaded. */
    private static String tab(BaseTabActivity screen, int index) {
        // Selecting the TabLayout tab moves the pager; idle runs that switch and settle lets the
        // page's list request finish before its texts are read.
        screen.getTabLayout().getTabAt(index).select();
        idle();
        settle();
        return shownTexts(page(screen.getViewPager(), index).getView());
    }

    private static String shown(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    private static boolean imageLoaded(ImageView view) {
        // Counts an image as loaded only when Picasso's own drawable class is set, compared by
        // simple name, so any other drawable set earlier, such as a placeholder, does not count.
        return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    private static void waitForImage(String what, ImageView view) {
        // Picasso batches its answers on the looper clock, so the clock has to move on
        waitFor(what, () -> {
            // Every poll moves the looper clock on by 250 ms before checking again.
            idleFor(250);
            return imageLoaded(view);
        });
    }

    private static byte[] fetch(String url) throws Exception {
        // Uses its own OkHttpClient, apart from HttpUtils; try-with-resources closes the response,
        // and any status other than 200 fails with the URL as the message.
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, response.code());
            return response.body().bytes();
        }
    }

    private static void confirm(Dialog dialog) {
        // The confirm button id comes from the widget library's R class, not the app's.
        click(dialog.findViewById(com.briralin.widget.R.id.btn_confirm));
    }

    private static String dialogText(Dialog dialog) {
        return shownTexts(dialog.getWindow().getDecorView());
    }

    private static String decodeQr(Bitmap bitmap) throws Exception {
        // Copies the bitmap as ARGB ints, one row of width pixels after another; if no QR code is
        // found, QRCodeReader throws and the test fails.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    // ------------------------------------------------------------------ profile figures, QR codes, messages

    @Test
    public void profileTabShowsEveryFigureQrCodeAndOpensMessagesAndSettings() throws Exception {
        // The demo account: every figure on the profile comes from the server's data for this
        // phone number.
        View my = openMyTab("13800000000");
        assertEquals("演示用户", text(my, R.id.tv_name));
        assertEquals("￥14.70", text(my, R.id.tv_count_left1));
        assertEquals("￥4.55", text(my, R.id.tv_count_left2));
        assertEquals("￥4.55", text(my, R.id.tv_count_can_left));
        assertEquals("￥6.81", text(my, R.id.tv_count_right1));
        assertEquals("￥11.33", text(my, R.id.tv_count_right2));
        assertEquals("￥4.52", text(my, R.id.tv_count_right3));
        assertEquals("￥4.52", text(my, R.id.tv_count_can_right));
        assertEquals("审核中1", text(my, R.id.tv_myReceipt_count1));
        assertEquals("2", text(my, R.id.tv_myReceipt_count2));
        assertEquals("2", text(my, R.id.tv_otherReceipt_count1));
        assertEquals("1", text(my, R.id.textView_js1));
        assertEquals("2", text(my, R.id.textView_js2));
        assertEquals("￥8.50", text(my, R.id.tv_redMoney));
        // One red packet not yet seen shows the badge with a count of 1.
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_redCount).getVisibility());
        assertEquals("1", text(my, R.id.tv_redCount));
        // This account is a member, so the member block shows and the apply button is hidden; the
        // fan account in a later test shows the opposite.
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_member).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.btn_apply).getVisibility());

        click(my.findViewById(R.id.ll_code));
        Dialog qr = waitForDialog();
        assertEquals("演示用户", text(qr.getWindow().getDecorView(), R.id.tv_name));
        ImageView code = qr.findViewById(R.id.imageView1);
        // Lets the dialog draw its QR bitmap before the drawable is read.
        settle();
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The app QR code encodes the server base URL with this user's parentId.
        assertEquals(server.baseUrl() + "?parentId=DEMO01", decodeQr(bitmap));
        // The button switches the image between the app QR code and the mini-program code loaded
        // through Picasso; its label names the other choice.
        click(qr.findViewById(R.id.btn));
        assertEquals("APP二维码", text(qr.getWindow().getDecorView(), R.id.btn));
        waitForImage("mini-program code", code);
        click(qr.findViewById(R.id.btn));
        assertEquals("小程序", text(qr.getWindow().getDecorView(), R.id.btn));
        // Switching back shows the very same Bitmap object, so the QR code is kept and not drawn
        // again.
        assertTrue(((BitmapDrawable) code.getDrawable()).getBitmap() == bitmap);
        qr.dismiss();

        // The two top icons open the messages screen and settings, both started from main.
        click(my.findViewById(R.id.iv_top_right2));
        MsgActivity messages = follow(main, MsgActivity.class);
        settle();
        assertTrue(shown(messages).contains("春季返现季开启"));
        click(my.findViewById(R.id.iv_top_right));
        follow(main, SettingActivity.class);
    }

    // ------------------------------------------------------------------ red packets

    @Test
    public void redPacketTotalsTabsByStatusAndWithdrawScreen() {
        View my = openMyTab("13800000000");
        // textView1 and textView2 show two separate totals, the second with its packet count; each
        // status tab must show its own packet and not the others.
        click(my.findViewById(R.id.linearLayout0));
        MyRedBagActivity bags = follow(main, MyRedBagActivity.class);
        settle();
        assertEquals("￥8.80", text(bags, R.id.textView1));
        assertEquals("￥8.50(2个)", text(bags, R.id.textView2));
        assertEquals("已激活", bags.getTabLayout().getTabAt(0).getText());
        String active = tab(bags, 0);
        assertTrue(active, active.contains("￥5.00") && active.contains("已激活") && !active.contains("￥3.50"));
        String inactive = tab(bags, 1);
        assertTrue(inactive, inactive.contains("￥3.50") && inactive.contains("未激活") && !inactive.contains("￥5.00"));
        String used = tab(bags, 2);
        assertTrue(used, used.contains("￥8.80") && used.contains("已使用") && !used.contains("￥3.50"));
        click(bags, R.id.textView);
        assertEquals("提现", text(follow(bags, OutpourActivity.class), R.id.tv_title));

        // the packets were seen: the badge goes when the profile tab is shown again
        click(main.findViewById(R.id.tabView).findViewById(0));
        // Going to tab 0 and back shows the profile again and makes it reload; after settle the
        // badge is gone because the packets were viewed.
        click(main.findViewById(R.id.tabView).findViewById(2));
        settle();
        assertEquals(View.GONE, my.findViewById(R.id.tv_redCount).getVisibility());
        // The second withdraw button on the profile opens the same withdraw screen.
        click(my.findViewById(R.id.btn_outpour2));
        follow(main, OutpourActivity.class);
    }

    // ------------------------------------------------------------------ receipts

    @Test
    public void receiptsByStatusOpenTheReceiptDialog() {
        View my = openMyTab("13800000000");
        click(my.findViewById(R.id.ll_myReceipt));
        MyReceiptActivity mine = follow(main, MyReceiptActivity.class);
        // Tab 0 shows receipts under review, tab 1 paid ones and tab 2 all of them; each status
        // tab must leave out the other status's receipt.
        String auditing = tab(mine, 0);
        assertTrue(auditing, auditing.contains("消费￥265.00") && auditing.contains("返现￥14.70") && auditing.contains("审核中")
                && !auditing.contains("￥96.00"));
        String paid = tab(mine, 1);
        assertTrue(paid, paid.contains("消费￥96.00") && paid.contains("返现￥4.55") && paid.contains("已返现")
                && !paid.contains("￥265.00"));
        String all = tab(mine, 2);
        assertTrue(all, all.contains("￥96.00") && all.contains("￥265.00"));

        // The first row of the paid tab is the 96.00 receipt; its dialog shows the price, the
        // price after discount and the discount, 96.00 - 5.00 = 91.00.
        RecyclerView list = ((BaseListFragment<?>) page(mine.getViewPager(), 1)).getRecyclerView();
        click(list.getChildAt(0));
        Dialog dialog = waitForDialog();
        settle();
        View content = dialog.getWindow().getDecorView();
        assertEquals("96.00", text(content, R.id.et_price1));
        assertEquals("91.00", text(content, R.id.et_price2));
        assertEquals("5.00", text(content, R.id.et_discount));
        String goods = shownTexts(content.findViewById(R.id.recyclerView1));
        // Each goods row's texts are joined by new lines: name, then quantity, then line price.
        assertTrue(goods, goods.contains("叉烧饭\nx2\n￥32.00") && goods.contains("冻柠茶") && goods.contains("菠萝包\nx1\n￥8.00"));
        waitForImage("receipt code image", dialog.findViewById(R.id.imageView1));
        // The dialog's button closes it.
        click(dialog.findViewById(R.id.btn));
        assertFalse(dialog.isShowing());

        click(my.findViewById(R.id.ll_otherReceipt));
        OtherReceiptActivity others = follow(main, OtherReceiptActivity.class);
        // Receipts of other users show a commission in place of a cashback, split into the same
        // three status tabs.
        String othersAuditing = tab(others, 0);
        assertTrue(othersAuditing, othersAuditing.contains("李粉丝") && othersAuditing.contains("佣金￥6.81")
                && !othersAuditing.contains("张推广"));
        String othersPaid = tab(others, 1);
        assertTrue(othersPaid, othersPaid.contains("张推广") && othersPaid.contains("佣金￥4.52") && othersPaid.contains("已返现"));
        assertTrue(tab(others, 2).contains("李粉丝"));
        click(((BaseListFragment<?>) page(others.getViewPager(), 1)).getRecyclerView().getChildAt(0));
        Dialog other = waitForDialog();
        settle();
        assertEquals("226.00", text(other.getWindow().getDecorView(), R.id.et_price1));
        assertTrue(shownTexts(other.getWindow().getDecorView()).contains("北京烤鸭(整只)"));
    }

    // ------------------------------------------------------------------ members

    @Test
    public void nextMemberTabsComeFromFindjsAndListTheirMembers() {
        View my = openMyTab("13800000000");
        click(my.findViewById(R.id.ll_next1));
        NextMemberActivity members = follow(main, NextMemberActivity.class);
        settle();
        TabLayout tabs = members.getTabLayout();
        // Exactly two tabs, each label carrying a count: one promoter and two fans, the two fans
        // listed further down.
        assertEquals(2, tabs.getTabCount());
        assertEquals("推广员(1)", tabs.getTabAt(0).getText());
        assertEquals("粉丝(2)", tabs.getTabAt(1).getText());
        String promoters = tab(members, 0);
        assertTrue(promoters, promoters.contains("张推广") && promoters.contains("佣金￥4.52") && promoters.contains("下级 1 人")
                && !promoters.contains("李粉丝"));
        String fans = tab(members, 1);
        assertTrue(fans, fans.contains("李粉丝") && fans.contains("佣金￥6.81") && fans.contains("王粉丝")
                && fans.contains("下级 0 人") && !fans.contains("张推广"));
    }

    @Test
    public void profileOfAFanAndTheMerchantEntryFollowingSsAuthstate() {
        // The fan account: the apply button shows, the member block and badge are hidden and the
        // red-packet money is 0.00.
        View my = openMyTab("13800000002");
        assertEquals(View.VISIBLE, my.findViewById(R.id.btn_apply).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.ll_member).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tv_redCount).getVisibility());
        assertEquals("￥0.00", text(my, R.id.tv_redMoney));
        assertEquals("￥18.16", text(my, R.id.tv_count_left1));
        // With no shop application reviewed yet, the merchant entry opens certification with no
        // review toast; String.valueOf keeps a null toast text from throwing.
        click(my.findViewById(R.id.linearLayout5));
        follow(main, Certification2Activity.class);
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("认证"));

        server.reviewShop("13800000002", false, "资料不全");
        // Reopened so the profile reloads the shop state the server has just changed.
        my = reopenMyTab();
        click(my.findViewById(R.id.linearLayout5));
        // A refused review shows a toast and still opens the certification screen.
        assertEquals("认证审核不通过，请重新申请", ShadowToast.getTextOfLatestToast());
        follow(main, Certification2Activity.class);

        server.reviewShop("13800000002", true, null);
        my = reopenMyTab();
        click(my.findViewById(R.id.linearLayout5));
        // An approved review only shows a toast; no screen is started.
        assertEquals("您已通过审核，请下载商家端登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void emptyAccountShowsZerosAndEmptyListsAndListsRefreshToTheLastPage() {
        // An account with no data shows zero totals and empty lists.
        View my = openMyTab("13800000003");
        click(my.findViewById(R.id.linearLayout0));
        MyRedBagActivity bags = follow(main, MyRedBagActivity.class);
        settle();
        assertEquals("￥0.00", text(bags, R.id.textView1));
        assertEquals("￥0.00(0个)", text(bags, R.id.textView2));
        assertTrue(tab(bags, 0).contains("暂无数据"));
        click(my.findViewById(R.id.ll_myReceipt));
        MyReceiptActivity receipts = follow(main, MyReceiptActivity.class);
        assertTrue(tab(receipts, 2).contains("暂无数据"));

        // a receipt is settled while the list is open: a pull down moves it, a pull up finds the last page
        signIn("13800000000");
        // The list screen is launched straight away for the demo account, not through the profile.
        MyReceiptActivity mine = launch(MyReceiptActivity.class);
        assertTrue(tab(mine, 0).contains("￥265.00"));
        // Settling the receipt moves it from under review to paid on the server; a pull down
        // reloads only page 0, which becomes empty, and opening tab 1 loads both paid receipts.
        server.settleReceipt("202403150002");
        ((BaseListFragment<?>) page(mine.getViewPager(), 0)).onPullDownToRefresh(null);
        // Runs the refresh request that the pull down on page 0 started.
        settle();
        assertTrue(shownTexts(page(mine.getViewPager(), 0).getView()).contains("暂无数据"));
        String paid = tab(mine, 1);
        assertTrue(paid, paid.contains("￥265.00") && paid.contains("￥96.00"));
        ((BaseListFragment<?>) page(mine.getViewPager(), 1)).onPullUpToRefresh(null);
        // The toast is read without settling, so with every paid receipt already shown, the pull
        // up shows it without waiting for a request.
        assertEquals("到底啦，亲~", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ member application

    @Test
    public void memberApplyChecksInOrderSubmitsAndShowsThePendingState() {
        // The form checks in a fixed order: agreement ticked, then name, then phone; each failed
        // check stops with its own toast.
        View my = openMyTab("13800000002");
        click(my.findViewById(R.id.btn_apply));
        MemberApplyActivity apply = follow(main, MemberApplyActivity.class);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.scrollView1).getVisibility());
        assertEquals(View.GONE, apply.findViewById(R.id.linearLayout1).getVisibility());
        click(apply, R.id.btn_sure);
        assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.checkBox1).performClick(); // a tap that toggles it (no click listener)
        click(apply, R.id.btn_sure);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.et_name, "李四");
        click(apply, R.id.btn_sure);
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.et_phone, "13800000002");
        click(apply, R.id.btn_sure);
        // After submitting, the screen turns into the pending state: the status text shows, the
        // form and its button are hidden and the ad image appears.
        settle();
        assertEquals("提交的申请正在审核中，请耐心等待...", text(apply, R.id.textView1));
        assertEquals(View.GONE, apply.findViewById(R.id.scrollView1).getVisibility());
        assertEquals(View.GONE, apply.findViewById(R.id.btn_sure).getVisibility());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.iv_ad).getVisibility());

        // The ad opens the recruit page by URL, while the agreement link opens WebViewActivity in
        // MODE_DATA with HTML loaded through loadDataWithBaseURL.
        click(apply, R.id.iv_ad);
        assertEquals(server.baseUrl() + "page/recruit.html", follow(apply, WebViewActivity.class).getIntent().getStringExtra("url"));
        click(apply, R.id.tv_xieyi);
        settle();
        WebViewActivity agreement = follow(apply, WebViewActivity.class);
        assertEquals(WebViewActivity.MODE_DATA, agreement.getIntent().getIntExtra(WebViewActivity.MODE, 0));
        assertEquals("用户会员协议", text(agreement, R.id.tv_title));
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("推广员会员协议"));

        // the profile was told to reload: the apply button now only says the application is pending
        click(my.findViewById(R.id.btn_apply));
        assertEquals("审核中，请耐心等待...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // refused: the button opens the form again
        server.reviewBusinessApply("13800000002", false);
        // After the application is refused, the apply button opens the form again with its submit
        // button showing.
        click(reopenMyTab().findViewById(R.id.btn_apply));
        assertEquals(View.VISIBLE, follow(main, MemberApplyActivity.class).findViewById(R.id.btn_sure).getVisibility());
    }

    // ------------------------------------------------------------------ user info and head photo

    @Test
    public void userInfoLoadsPicksAndUploadsAHeadPhotoSavesAndShowsTheMiniProgramCode() throws Exception {
        // The user info screen loads nickname, name and phone for the signed-in account.
        View my = openMyTab("13800000000");
        click(my.findViewById(R.id.iv_head));
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        settle();
        assertEquals("小票达人", text(info, R.id.editText1));
        assertEquals("演示用户", text(info, R.id.editText2));
        assertEquals("13800000000", text(info, R.id.tv_phone));

        // Saves a real image in the public Pictures folder and grants storage permissions, so the
        // image selector has a picture to list and may read it.
        byte[] photo = fetch(server.baseUrl() + "img/my-photo.png");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "me.png").toPath(), photo);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        click(info, R.id.iv_head);
        // Clicking the head starts the selector for a result; the test launches it with that
        // intent, picks the first grid item and feeds the selector's result back to the info
        // screen.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        ImageSelectorActivity selector = launch(ImageSelectorActivity.class, pick.intent);
        GridView grid = find(selector.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(selector.isFinishing());
        shadowOf(info).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        settle();
        // The head view's tag holds the URL of the upload; downloading it must give back the same
        // bytes that were picked.
        String url = (String) info.findViewById(R.id.iv_head).getTag();
        assertTrue(url, url.startsWith(server.baseUrl() + "upload/"));
        assertArrayEquals(photo, fetch(url));

        // Saving updates the profile page already open in main and its head image, and a fresh
        // info screen shows the saved nickname and head URL.
        type(info, R.id.editText1, "新昵称");
        type(info, R.id.editText2, "新名字");
        click(info, R.id.tv_top_right);
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新名字", text(my, R.id.tv_name));
        waitForImage("head photo on the profile", my.findViewById(R.id.iv_head));
        UserInfoActivity again = launch(UserInfoActivity.class);
        settle();
        assertEquals("新昵称", text(again, R.id.editText1));
        assertEquals(url, again.findViewById(R.id.iv_head).getTag());

        // The mini-program code opens ImageWindows with this user's image URL, which must then
        // load.
        click(again, R.id.imageView2);
        Intent code = shadowOf(again).getNextStartedActivity();
        assertEquals(ImageWindows.class.getName(), code.getComponent().getClassName());
        assertEquals(server.baseUrl() + "img/minapp-DEMO01.png", code.getStringExtra(ImageWindows.URL));
        ImageWindows window = launch(ImageWindows.class, code);
        waitForImage("mini-program code shown", window.findViewById(window.IMAGEVIEW_ID));

        // An empty name is refused on save.
        type(again, R.id.editText2, "");
        click(again, R.id.tv_top_right);
        waitForToast("请输入用户名");
    }

    // ------------------------------------------------------------------ settings, password, about us, suggestions

    @Test
    public void settingsShowAndClearTheCacheThenLogOut() throws Exception {
        // opened directly (the profile's settings icon is followed above): no image downloads fill the cache meanwhile
        signIn("13800000000");
        // The cache folder is emptied and then given one file of 3 × 512 × 1024 = 1,572,864 bytes,
        // which shows as 1.50M, so the size is shown in units of 1024 × 1024 bytes with two
        // decimals.
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        for (File f : cache.listFiles()) {
            deleteAll(f);
        }
        Files.write(new File(cache, "pages.bin").toPath(), new byte[3 * 512 * 1024]);
        SettingActivity settings = launch(SettingActivity.class);
        idle();
        assertEquals("1.50M", text(settings, R.id.tv_cache));
        click(settings, R.id.ll_clear);
        Dialog ask = waitForDialog();
        assertTrue(dialogText(ask).contains("确定清空所有缓存？"));
        confirm(ask);
        // Confirming deletes the file and shows a done dialog, and the size drops to 0.00M.
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("清理完成"));
        assertEquals("0.00M", text(settings, R.id.tv_cache));
        assertFalse(new File(cache, "pages.bin").exists());

        // Logging out clears the token; running DBManager init again still leaves it null, so the
        // token is not read back from storage. Settings then starts the login screen and finishes.
        click(settings, R.id.btn_sure);
        Dialog logout = waitForDialog();
        assertTrue(dialogText(logout).contains("确定退出登录？"));
        confirm(logout);
        assertNull(DBManager.token);
        DBManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertNull(DBManager.token);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    /**
     * Deletes children before the folder itself, because File.delete leaves a non-empty folder in
     * place; listFiles is null for a plain file.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    @Test
    public void passwordChangeChecksInOrderAndNeedsTheOldPassword() {
        signIn("13800000000");
        SettingActivity settings = launch(SettingActivity.class);
        click(settings, R.id.linearLayout1);
        PsdUpdateActivity psd = follow(settings, PsdUpdateActivity.class);
        // Each row holds old, new and confirm password plus the toast expected for that step, in
        // the order the screen checks them.
        String[][] steps = {{"", "", "", "请输入原密码"}, {"654321", "", "", "请输入新密码"}, {"654321", "abcdef", "", "请确认新密码"},
                {"654321", "abcdef", "abcdeg", "两次密码输入不一致"}};
        for (String[] step : steps) {
            type(psd, R.id.et_psd1, step[0]);
            type(psd, R.id.et_psd2, step[1]);
            type(psd, R.id.et_psd3, step[2]);
            click(psd, R.id.bt_sure);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // All local checks pass, but the old password is wrong, so the server's error toast shows
        // and the screen stays open.
        type(psd, R.id.et_psd3, "abcdef");
        click(psd, R.id.bt_sure);
        waitForToast("原密码错误");
        assertFalse(psd.isFinishing());
        // With the right old password a success dialog shows, and after 1600 ms of looper time the
        // screen finishes.
        type(psd, R.id.et_psd1, "123456");
        click(psd, R.id.bt_sure);
        settle();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("修改成功"));
        idleFor(1600);
        assertTrue(psd.isFinishing());

        // Signing in again with the new password must produce a token.
        DBManager.token = null;
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_psd, "abcdef");
        click(login, R.id.btn_sure);
        waitFor("login with the new password", () -> DBManager.token != null);
    }

    @Test
    public void aboutUsShowsVersionPrivacyAgreementAndHotline() {
        signIn("13800000000");
        SettingActivity settings = launch(SettingActivity.class);
        click(settings, R.id.linearLayout2);
        AboutUsActivity about = follow(settings, AboutUsActivity.class);
        // The about screen shows the app version that openMyTab elsewhere sets as 2.4.
        assertEquals("PaiReceipt V2.4", text(about, R.id.tv_name));

        // The privacy entry opens WebViewActivity in MODE_DATA with the privacy HTML.
        click(about, R.id.ll_service);
        settle();
        WebViewActivity privacy = follow(about, WebViewActivity.class);
        assertEquals(WebViewActivity.MODE_DATA, privacy.getIntent().getIntExtra(WebViewActivity.MODE, 0));
        assertEquals("用户隐私协议", text(privacy, R.id.tv_title));
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("未经您同意"));

        // The hotline asks before dialling; confirming starts ACTION_DIAL with a tel: URI of that
        // number.
        click(about, R.id.ll_rexian);
        settle();
        Dialog call = waitForDialog();
        assertTrue(dialogText(call).contains("拨打400-800-1234?"));
        confirm(call);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void suggestionNeedsATextAndIsListedWithMyComplaints() {
        signIn("13800000000");
        AboutUsActivity about = launch(AboutUsActivity.class);
        click(about, R.id.ll_liuyan);
        SuggestActivity suggest = follow(about, SuggestActivity.class);
        // Only the suggestion text is required: submitting with every field empty shows the
        // suggestion toast.
        click(suggest, R.id.btn_sure);
        assertEquals("请输入建议或者留言", ShadowToast.getTextOfLatestToast());
        type(suggest, R.id.editText1, "张三");
        type(suggest, R.id.editText2, "13900000000");
        type(suggest, R.id.editText3, "希望增加夜间模式");
        // A successful submit shows a thank-you toast and finishes the screen, and the feedback
        // list then shows the text.
        click(suggest, R.id.btn_sure);
        settle();
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(suggest.isFinishing());
        MyFeedbackActivity feedback = launch(MyFeedbackActivity.class);
        settle();
        assertTrue(shown(feedback).contains("希望增加夜间模式"));
    }
}
