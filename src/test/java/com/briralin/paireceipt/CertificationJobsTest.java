/*
 * Tests real-name and merchant certification against BackendServer, reaching the forms from the 我的
 * tab of MainActivity or by launching them directly. Helpers imitate what surrounds the forms:
 * granted storage and camera permissions, an image file written to the public Pictures folder, the
 * image selector picking it, wheel pop-ups turned by synthetic taps, category and region lists
 * chosen row by row, and results handed back from the selector, map and viewer screens. Tests fill
 * fields in order, check each refusal toast, submit, then read the review state the server reports
 * on a later visit.
 */
package com.briralin.paireceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.briralin.base.BaseListAdapter;
import com.briralin.location.MapActivity;
import com.briralin.paireceipt.activity.Certification2Activity;
import com.briralin.paireceipt.activity.CertificationActivity;
import com.briralin.paireceipt.activity.CitySelectActivity;
import com.briralin.paireceipt.activity.MainActivity;
import com.briralin.paireceipt.activity.MainBizActivity;
import com.briralin.paireceipt.activity.WebViewActivity;
import com.briralin.paireceipt.bean.City;
import com.briralin.paireceipt.bean.Classify;
import com.briralin.paireceipt.fragment.MyFragment;
import com.briralin.photoview.GridImageView;
import com.briralin.photoview.ImageWindows;
import com.briralin.wheelview.WheelView;
import com.briralin.wheelview.WheelWindow;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.joy.imageselector.ImageSelectorActivity;

/** Real-name and merchant certification, started from the 我的 tab. */
public class CertificationJobsTest extends AppTest {

    /**
     * Raw bytes that photo() writes as the content of each image file.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * Set by openMy so tapUntil can read the activities MainActivity starts.
     */
    private MainActivity main;

    // helpers

    /** Signs in, opens the 我的 tab and returns its view. */
    private View openMy(String phone) {
        // Sets the app version the server reports before MainActivity is opened.
        server.setAppVersion("2.4");
        signIn(phone);
        grant();
        main = launch(MainActivity.class);
        // Clicks the view with id 2 inside tabView to switch tabs, then searches the attached
        // fragments for the MyFragment and returns its view.
        click(main.findViewById(R.id.tabView).findViewById(2));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return f.getView();
        }
        throw new AssertionError("no MyFragment");
    }

    private static void grant() {
        // Granted on the application so forms that pick and upload photos can proceed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static void refused(Activity form, String message) {
        // Submits and expects this exact latest toast at once, so it only fits refusals raised
        // before any request.
        click(form, R.id.btn_sure);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Taps an entry of the 我的 tab until its data has arrived and it opens the wanted screen. */
    private Intent tapUntil(View entry, Predicate<Intent> wanted) {
        // A one-element array lets the lambda hand the intent out. Each poll clicks again, since a
        // click before the entry's data arrived may start nothing or the wrong screen; intents
        // failing the predicate are consumed and dropped.
        Intent[] got = new Intent[1];
        waitFor("next screen", () -> {
            entry.performClick();
            idle();
            got[0] = shadowOf(main).getNextStartedActivity();
            return got[0] != null && wanted.test(got[0]);
        });
        return got[0];
    }

    private static Intent started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A photo in the device's Pictures folder, where the image selector looks. */
    static String photo(String name) throws Exception {
        // Creates the public Pictures folder if needed and returns the absolute path, the value
        // the selector's grid items are compared against.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), PNG);
        return file.getAbsolutePath();
    }

    /**
     * Depth-first with the root checked first; returns the first view of the type, or null.
     */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Picks the photo in the image selector the screen opened and hands the answer back. */
    private void pick(Activity from, String path) {
        // The request intent both launches the selector and later carries its result back, so the
        // result is matched to the right request.
        Intent request = started(from, ImageSelectorActivity.class);
        ImageSelectorActivity picker = launch(ImageSelectorActivity.class, request);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        int position = -1;
        // Scans every grid item for the path; the last match wins.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (path.equals(grid.getAdapter().getItem(i))) position = i;
        }
        grid.performItemClick(null, position, position);
        // When clicking the item has not already finished the picker, the first Button found is
        // pressed to confirm.
        if (!picker.isFinishing()) {
            click(find(picker.getWindow().getDecorView(), Button.class));
        }
        // Delivers the picker's result code and data to the requesting screen, as Android would on
        // return.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private void pickId(Activity form, int imageView, String name) throws Exception {
        click(form, imageView);
        pick(form, photo(name));
        // An upload is done once the image view's tag holds a URL containing /upload/;
        // String.valueOf turns a null tag into "null" instead of throwing.
        waitFor("photo uploaded", () -> String.valueOf(form.findViewById(imageView).getTag()).contains("/upload/"));
    }

    static WheelWindow shownWheels() {
        // The latest PopupWindow must be showing; it is cast to WheelWindow.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return (WheelWindow) window;
    }

    /** Taps the row `rows` below (above when negative) the middle of a wheel and lets it settle. */
    static void turn(WheelView wheel, int rows) {
        // Row height is 18sp in pixels times 2.2, truncated to int: where 18sp is 36 px, 36 * 2.2
        // = 79.2 gives 79. The tap lands rows * rowHeight from the middle, so rows = 1 is 79 px
        // below it.
        float rowHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                wheel.getResources().getDisplayMetrics()) * 2.2f);
        float y = wheel.getHeight() / 2f + rows * rowHeight;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap; the one-second idle lets the
        // wheel finish scrolling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        idleFor(1000);
    }

    static void ok(WheelWindow window) {
        // Clicks the window's confirm button and checks that the popup closed.
        click(window.getContentView().findViewById(com.jp.wheelview.R.id.bt));
        assertFalse(window.isShowing());
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Adapter items are read as City or Classify; any other type fails the cast.
        for (Object o : ((BaseListAdapter<Object, ?>) list.getAdapter()).getList()) {
            names.add(o instanceof City ? ((City) o).getName() : ((Classify) o).getName());
        }
        return names;
    }

    static View row(RecyclerView list, int index) {
        // A header view shifts adapter positions by one, so list index 0 is adapter position 1;
        // scrolling first makes the row bound before its holder is read.
        if (list.getAdapter() instanceof BaseListAdapter && ((BaseListAdapter<?, ?>) list.getAdapter()).getHeaderView() != null) index++;
        list.scrollToPosition(index);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    private void chooseCategory(Activity form, String first, String chosen) {
        click(form, R.id.ll_classify);
        MainBizActivity biz = follow(form, MainBizActivity.class);
        RecyclerView list = biz.getRecyclerView();
        // Waits for the wanted entry to load, clicks the top-level entry, then the sub-entry, and
        // confirms with the top-right button, which must finish the screen.
        waitFor("categories", () -> names(list).contains(chosen));
        click(row(list, names(list).indexOf(first)));
        click(row(list, names(list).indexOf(chosen)));
        click(biz, R.id.tv_top_right);
        assertTrue(biz.isFinishing());
    }

    private CitySelectActivity choose(Activity from, String name) {
        // Each region level is a new CitySelectActivity started by the one before.
        CitySelectActivity page = follow(from, CitySelectActivity.class);
        RecyclerView list = page.getRecyclerView();
        waitFor("regions", () -> names(list).contains(name));
        click(row(list, names(list).indexOf(name)));
        return page;
    }

    private void chooseRegion(Activity form) {
        click(form, R.id.ll_address);
        // Province, city and district are chosen in turn; all three screens must have finished
        // once the district is picked.
        CitySelectActivity provinces = choose(form, "广东省");
        CitySelectActivity cities = choose(provinces, "广州市");
        CitySelectActivity districts = choose(cities, "天河区");
        assertTrue(provinces.isFinishing() && cities.isFinishing() && districts.isFinishing());
    }

    private static void check(Activity form) {
        // Clicks checkBox1 directly, without asserting that it was clickable, then runs pending
        // looper work.
        form.findViewById(R.id.checkBox1).performClick();
        idle();
    }

    static String today() {
        // Formats the current local date as year-month-day, zero-padded, adding 1 to MONTH because
        // Calendar counts months from 0 (index 2 becomes 03).
        Calendar c = Calendar.getInstance();
        return String.format(Locale.US, "%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    // real-name certification

    @Test
    public void realNameCertificationIsSubmittedAndMyTabShowsItUnderReview() throws Exception {
        View my = openMy("13800000002");
        // The entry opens the form only once the user's state has arrived; isVer -1 marks an
        // uncertified user, and the default 9 would show the extra was missing.
        Intent intent = tapUntil(my.findViewById(R.id.linearLayout2), i -> i.getComponent().getClassName().endsWith("CertificationActivity"));
        assertEquals(-1, intent.getIntExtra("isVer", 9));
        CertificationActivity form = launch(CertificationActivity.class, intent);
        assertEquals(View.VISIBLE, form.findViewById(R.id.scrollView1).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.linearLayout1).getVisibility());

        type(form, R.id.et_name, "李芳");
        type(form, R.id.et_phone, "13800000002");
        type(form, R.id.et_sfz, "44010619900101123X");
        click(form, R.id.ll_gender);
        WheelWindow sex = shownWheels();
        // One row below the middle selects the gender wheel's second option, which the form must
        // show as female.
        turn(sex.getWheelView(0), 1);
        ok(sex);
        assertEquals("女", text(form, R.id.tv_gender));
        click(form, R.id.ll_birth);
        // Confirming the date wheel without turning it keeps today's date.
        ok(shownWheels());
        assertEquals(today(), text(form, R.id.tv_birth));
        pickId(form, R.id.imageView2, "front.png");
        pickId(form, R.id.imageView3, "back.png");
        click(form, R.id.btn_sure);
        waitFor("submitted", form::isFinishing);

        // After submission the same entry must carry isVer 0, the under-review state, in which the
        // submit button is hidden.
        Intent again = tapUntil(my.findViewById(R.id.linearLayout2), i -> i.getIntExtra("isVer", 9) == 0);
        CertificationActivity pending = launch(CertificationActivity.class, again);
        assertEquals("审核中，请耐心等待...", text(pending, R.id.textView1));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.btn_sure).getVisibility());
    }

    @Test
    public void realNameFormRefusesEachMissingFieldInOrderAndShowsStates() throws Exception {
        signIn("13800000003");
        grant();
        CertificationActivity form = launch(CertificationActivity.class);
        refused(form, "请输入真实姓名");
        type(form, R.id.et_name, "王五");
        refused(form, "请输入联系电话");
        type(form, R.id.et_phone, "13800000003");
        refused(form, "请输入身份证号码");
        // A four-digit ID number passes the local empty check; the server refuses its format only
        // after both photos are uploaded and the form is sent.
        type(form, R.id.et_sfz, "4401");
        refused(form, "请选择性别");
        click(form, R.id.ll_gender);
        ok(shownWheels());
        refused(form, "请选择出生年月");
        click(form, R.id.ll_birth);
        ok(shownWheels());
        refused(form, "请上传身份证正面");
        pickId(form, R.id.imageView2, "a.png");
        refused(form, "请上传身份证反面");
        pickId(form, R.id.imageView3, "b.png");
        click(form, R.id.btn_sure);
        waitForToast("身份证号码格式错误");
        assertFalse(form.isFinishing());

        // isVer 0 and 1 show the status view with iv_ad (under review, certified); 2 shows the
        // form in scrollView1 instead.
        for (int isVer = 0; isVer < 3; isVer++) {
            CertificationActivity screen = launch(CertificationActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CertificationActivity.class).putExtra("isVer", isVer));
            assertEquals(isVer == 2 ? View.VISIBLE : View.GONE, screen.findViewById(R.id.scrollView1).getVisibility());
            assertEquals(isVer == 2 ? View.GONE : View.VISIBLE, screen.findViewById(R.id.iv_ad).getVisibility());
            if (isVer < 2) assertEquals(isVer == 0 ? "审核中，请耐心等待..." : "已实名", text(screen, R.id.textView1));
        }
    }

    // merchant certification

    @Test
    public void merchantCertificationIsSubmittedAndMyTabShowsItUnderReview() throws Exception {
        View my = openMy("13800000003");
        Certification2Activity form = launch(Certification2Activity.class,
                tapUntil(my.findViewById(R.id.linearLayout5), i -> i.getComponent().getClassName().endsWith("Certification2Activity")));
        // settle() lets the form's startup requests finish before any field is typed.
        settle();
        type(form, R.id.et_name, "派派便利店");
        chooseCategory(form, "美食餐饮", "超市便利");
        assertEquals("超市便利", text(form, R.id.tv_classify));
        chooseRegion(form);
        assertEquals("广东省 广州市 天河区", text(form, R.id.tv_address));

        click(form, R.id.et_address2);
        // Clicking the detailed-address field starts MapActivity for a result; the first search
        // row is picked, the dialog confirmed, and the map's result delivered back to fill the
        // field.
        Intent request = started(form, MapActivity.class);
        MapActivity map = launch(MapActivity.class, request);
        click(row(PartsTest.searchList(), 0));
        assertTrue(shownTexts(waitForDialog().getWindow().getDecorView()).contains("确认选择地址为新市墟？"));
        click(ShadowDialog.getLatestDialog().findViewById(com.briralin.widget.R.id.btn_confirm));
        shadowOf(form).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("广州市白云区新市街机场路", text(form, R.id.et_address2));

        type(form, R.id.et_man, "李老板");
        type(form, R.id.et_phone, "13800000003");
        type(form, R.id.et_pwd, "888888");
        pickId(form, R.id.imageView2, "front.png");
        pickId(form, R.id.imageView3, "back.png");
        GridImageView photos = form.findViewById(R.id.gridImageView1);
        // Item 0 of the empty grid is its add tile, which opens the image selector; one URL in the
        // grid marks the shop photo uploaded.
        photos.performItemClick(null, 0, 0);
        pick(form, photo("shop.png"));
        waitFor("shop photo uploaded", () -> photos.getImageUrls().size() == 1);

        click(form, R.id.tv_xieyi);
        // Waits until the agreement screen is requested, then started() consumes that intent and
        // its title extra is checked.
        waitFor("agreement", () -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("商户会员协议", started(form, WebViewActivity.class).getStringExtra("title"));
        check(form);
        click(form, R.id.btn_sure);
        waitFor("submitted", form::isFinishing);

        // The merchant entry is tapped repeatedly until the app answers with the under-review
        // toast instead of opening the form.
        waitFor("under review", () -> {
            my.findViewById(R.id.linearLayout5).performClick();
            idle();
            return "认证审核中，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
        });
        Certification2Activity again = launch(Certification2Activity.class);
        settle();
        // A reopened form loads the submitted data from the server: name, address and one shop
        // photo, with no rejection cause shown.
        assertEquals("派派便利店", text(again, R.id.et_name));
        assertEquals("广州市白云区新市街机场路", text(again, R.id.et_address2));
        assertEquals(1, ((GridImageView) again.findViewById(R.id.gridImageView1)).getImageUrls().size());
        assertEquals(View.GONE, again.findViewById(R.id.tv_cause).getVisibility());

        // the shop photos: shown again after a data change; two loaded and one added, deleted one by one
        // in the viewer, leave no URL behind; reading the paths keeps the add tile
        GridImageView grid = again.findViewById(R.id.gridImageView1);
        // Adds the existing URL plus a second server image, giving two loaded photos;
        // notifyDataSetChanged checks the grid rebuilds from the same data.
        grid.addImageUrl(Arrays.asList(grid.getImageUrls().get(0), server.baseUrl() + "img/shop-101-1.png"));
        idleFor(100);
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        idleFor(100);
        // Position 2 follows the two photos and is the add tile, so a third photo is added by
        // upload and getImageUrls2Lst reaches three.
        grid.performItemClick(null, 2, 2);
        pick(again, photo("more.png"));
        waitFor("added photo uploaded", () -> grid.getImageUrls2Lst().size() == 3);
        // The adapter count is the images plus one add tile, so 3 + 1 = 4.
        assertEquals(grid.getImages().size() + 1, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Each of three rounds opens the viewer on photo 0, clicks the content layout's child
            // at index 3 and hands the result back, so one photo goes per round until only the add
            // tile is left (count 1).
            grid.performItemClick(null, 0, 0);
            Intent show = shadowOf(again).getNextStartedActivityForResult().intent;
            ImageWindows viewer = launch(ImageWindows.class, show);
            click(((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3));
            shadowOf(again).receiveResult(show, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        }
        assertEquals(0, grid.getImageUrls().size());
        assertEquals(0, grid.getImageUrls2Lst().size());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void merchantFormChecksInOrderRefusesResubmitAndShowsRejection() throws Exception {
        signIn("13800000004");
        grant();
        Certification2Activity form = launch(Certification2Activity.class);
        settle();
        // Refusals in the order the form checks its fields; after each one the matching field is
        // filled, so the next submit reaches the next check.
        String[] refusals = {"请输入商家名称", "请选择类别", "请选择地区", "请输入详细地址", "请输入法人代表", "请输入联系电话",
            "请输入商家登录密码", "请上传身份证正面", "请上传身份证反面", "请同意协议"};
        for (int i = 0; i < refusals.length; i++) {
            refused(form, refusals[i]);
            switch (i) {
                case 0: type(form, R.id.et_name, "老王烧烤"); break;
                case 1: chooseCategory(form, "超市便利", "美食餐饮"); break;
                case 2: chooseRegion(form); break;
                case 3: type(form, R.id.et_address2, "天河路1号"); break;
                case 4: type(form, R.id.et_man, "王五"); break;
                case 5: type(form, R.id.et_phone, "13800000004"); break;
                case 6: type(form, R.id.et_pwd, "666666"); break;
                case 7: pickId(form, R.id.imageView2, "f.png"); break;
                case 8: pickId(form, R.id.imageView3, "b.png"); break;
                // Index 9, the last refusal, is met by ticking the agreement checkbox.
                default: check(form);
            }
        }
        click(form, R.id.btn_sure);
        waitFor("submitted", form::isFinishing);

        // Resubmitting while under review must be refused with a toast and leave the form open;
        // the password and checkbox are entered again first.
        Certification2Activity again = launch(Certification2Activity.class);
        settle();
        type(again, R.id.et_pwd, "666666");
        check(again);
        click(again, R.id.btn_sure);
        waitForToast("认证审核中，请稍后再试");
        assertFalse(again.isFinishing());

        // The server rejects the shop with a cause; the reopened form must show it prefixed in
        // tv_cause, keep the earlier data and uploaded photo, and accept a resubmission.
        server.reviewShop("13800000004", false, "门头照片不清晰");
        Certification2Activity rejected = launch(Certification2Activity.class);
        settle();
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.tv_cause).getVisibility());
        assertEquals("不通过原因：门头照片不清晰", text(rejected, R.id.tv_cause));
        assertEquals("老王烧烤", text(rejected, R.id.et_name));
        assertEquals("美食餐饮", text(rejected, R.id.tv_classify));
        assertTrue(String.valueOf(rejected.findViewById(R.id.imageView2).getTag()).contains("/upload/"));
        type(rejected, R.id.et_pwd, "666666");
        check(rejected);
        click(rejected, R.id.btn_sure);
        waitFor("resubmitted", rejected::isFinishing);
    }
}
