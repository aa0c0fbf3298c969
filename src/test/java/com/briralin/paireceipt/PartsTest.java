/*
 * Drives the map picker, the date, sex and city picker windows, the sale-code and receipt screens,
 * tab fragments and the tab bar, push-opened screens, the star bar, the crash handler and the
 * backup index fragment through Robolectric, checking what each shows and hands back. Helpers from
 * CertificationJobsTest and the AppTest base launch, click, type and wait. The private helpers
 * here reach into the map's popup search window, its overlays and the confirm dialog. The map
 * tests set the device location through two system properties, and the @After method clears them
 * so a later test sees the default point.
 */
package com.briralin.paireceipt;

import static com.briralin.paireceipt.CertificationJobsTest.find;
import static com.briralin.paireceipt.CertificationJobsTest.ok;
import static com.briralin.paireceipt.CertificationJobsTest.row;
import static com.briralin.paireceipt.CertificationJobsTest.shownWheels;
import static com.briralin.paireceipt.CertificationJobsTest.today;
import static com.briralin.paireceipt.CertificationJobsTest.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.briralin.base.BaseActivity;
import com.briralin.base.BaseFragment;
import com.briralin.base.BasePagerAdapter;
import com.briralin.base.BaseTabFragment;
import com.briralin.base.event.EventUtils;
import com.briralin.location.LocationSearchWindow;
import com.briralin.location.MapActivity;
import com.briralin.paireceipt.activity.AboutUsActivity;
import com.briralin.paireceipt.activity.DivideSaleCodeActivity;
import com.briralin.paireceipt.activity.MainActivity;
import com.briralin.paireceipt.activity.QRcodeActivity;
import com.briralin.paireceipt.activity.ReceiptDetailActivity;
import com.briralin.paireceipt.activity.SearchShopActivity;
import com.briralin.paireceipt.activity.StartActivity;
import com.briralin.paireceipt.fragment.IndexFragmentBackup;
import com.briralin.paireceipt.utils.Constants;
import com.briralin.paireceipt.utils.CrashHandler;
import com.briralin.widget.StarBar;
import com.briralin.widget.TabView;
import com.briralin.wheelview.CityPickerWindow;
import com.briralin.wheelview.DatePickerWindow;
import com.briralin.wheelview.SexPickerWindow;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Map, pickers, code and receipt screens, and the remaining parts. */
public class PartsTest extends AppTest {

    /**
     * Runs after every test. Without it, the coordinates set by the select-mode test would stay in
     * place, and the second map test's default latitude 23.180763 would no longer hold.
     */
    @After
    public void clearLocation() {
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
    }

    // helpers

    /** The place list of the map's search window, once it shows. */
    static RecyclerView searchList() {
        // Polls until the newest popup is the map's search window and is showing. The extra 100 ms
        // lets the first results reach the list before it is returned.
        waitFor("place list", () -> window() instanceof LocationSearchWindow && window().isShowing());
        idleFor(100);
        return window().getContentView().findViewById(com.kang.location.R.id.recyclerView);
    }

    /**
     * Robolectric records every popup shown in the application. This returns the last one, or null
     * if none has shown, and the show-mode check relies on that null.
     */
    static PopupWindow window() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String place(RecyclerView list, int index) {
        // Reads the text of the tv1 view in the row at this adapter index.
        return text(row(list, index), com.kang.location.R.id.tv1);
    }

    private static void scrollToEnd(RecyclerView list) {
        // A scroll far beyond any content lands on the last row, and that is what makes the list
        // ask for its next page. The idle lets that page arrive before the count is read.
        list.scrollBy(0, 100000);
        idleFor(100);
    }

    private static BaiduMap map(MapActivity activity) {
        return ((MapView) activity.findViewById(com.kang.location.R.id.mapView)).getMap();
    }

    private static LatLng marker(BaiduMap map) {
        // Takes the overlay added last and casts it to Marker, so this works only while the newest
        // overlay is the position marker. An empty overlay list would fail on index -1.
        List<Overlay> overlays = map.getOverlays();
        return ((Marker) overlays.get(overlays.size() - 1)).getPosition();
    }

    private static String dialogText() {
        // Waits for a dialog, then gathers all shown text under its decor view.
        return shownTexts(waitForDialog().getWindow().getDecorView());
    }

    private static void answerDialog(boolean confirm) {
        // Clicks the confirm button when true and the cancel button otherwise, on the dialog shown
        // last.
        click(ShadowDialog.getLatestDialog().findViewById(confirm ? com.briralin.widget.R.id.btn_confirm : com.briralin.widget.R.id.btn_cancel));
    }

    private static String decodeQr(Bitmap bitmap) throws Exception {
        // Copies every ARGB pixel, row by row with the stride equal to the width, into one array.
        // zxing then binarizes it, and the reader throws if it finds no QR code, which fails the
        // test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static int tabColor(TabView tabs, int index) {
        // Tab views are found with their index as the view id, e.g. 2 for the third tab. The text
        // colour then tells a selected tab from a common one.
        return find(tabs.findViewById(index), TextView.class).getCurrentTextColor();
    }

    private static int starRes(StarBar bar, int index) {
        // Returns the resource id the star's drawable was created from, which tells a lit star
        // from a grey one.
        return shadowOf(((ImageView) bar.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    // map

    @Test
    public void mapSelectModeListsNearbyPagesKeywordResultsAndReturnsPickedPlace() {
        // Fakes a device location. The first nearby result and the marker latitude both follow
        // from it.
        System.setProperty("baidu.location.lat", "23.1384");
        System.setProperty("baidu.location.lng", "113.3299");
        MapActivity activity = launch(MapActivity.class);
        RecyclerView list = searchList();
        assertEquals("天河城", place(list, 0));
        assertEquals(23.1384, marker(map(activity)).latitude, 1e-9);

        // Typing one character and then two runs the search on each change. The asserts depend
        // only on the last keyword.
        for (String typed : new String[]{"广", "广州"}) {
            type(activity, com.kang.location.R.id.et, typed);
            idleFor(100);
        }
        // A keyword search first shows 10 places. The first scroll to the end adds one more (11),
        // and a second scroll adds nothing, so the results have run out.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("广州塔", place(list, 0));
        scrollToEnd(list);
        assertEquals(11, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(11, list.getAdapter().getItemCount());

        // Row 10 is the single place that came with the second page. Confirming it finishes the
        // activity with RESULT_OK and with the name, address and coordinates as extras.
        click(row(list, 10));
        assertTrue(dialogText().contains("确认选择地址为长隆欢乐世界？"));
        answerDialog(true);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("长隆欢乐世界", result.getStringExtra(MapActivity.MAP_SELECT_NAME));
        assertEquals("广州市番禺区汉溪大道东299号", result.getStringExtra(MapActivity.MAP_SELECT_ADDRESS));
        assertEquals(23.0054, result.getDoubleExtra(MapActivity.MAP_SELECT_LAT, 0), 1e-9);
        assertEquals(113.3345, result.getDoubleExtra(MapActivity.MAP_SELECT_LNG, 0), 1e-9);
    }

    @Test
    public void mapShowModeMarksPointAndSelectModeHandlesFailuresAndCancel() {
        // Show mode gets a fixed point through the LAT and LNG extras. The search box is hidden,
        // exactly one overlay marks the point, and no search popup opens.
        Intent show = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra(MapActivity.MODE, MapActivity.MODE_SHOW).putExtra(MapActivity.LAT, 23.1127).putExtra(MapActivity.LNG, 113.3311);
        MapActivity shown = launch(MapActivity.class, show);
        idleFor(100);
        assertEquals(View.GONE, shown.findViewById(com.kang.location.R.id.search).getVisibility());
        assertEquals(1, map(shown).getOverlays().size());
        assertEquals(113.3311, marker(map(shown)).longitude, 1e-9);
        assertNull(window());

        // no device location: the default point in Guangzhou
        MapActivity select = launch(MapActivity.class);
        RecyclerView list = searchList();
        assertEquals(23.180763, marker(map(select)).latitude, 1e-9);
        assertTrue(list.getAdapter().getItemCount() > 0);
        // A keyword with no match empties the list and makes the empty view, with its text,
        // visible.
        type(select, com.kang.location.R.id.et, "没有这个地方");
        idleFor(100);
        assertEquals(0, list.getAdapter().getItemCount());
        View empty = window().getContentView().findViewById(com.kang.location.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(shownTexts(empty).contains("暂无数据"));

        // POI gz005 yields an address-failure dialog, while gz004 yields the confirm question.
        // Cancelling that question leaves the activity running with no result set.
        map(select).performMapPoiClick(new MapPoi("gz005", "花城广场", new LatLng(23.1254, 113.3315)));
        assertTrue(dialogText().contains("获取地址失败"));
        ShadowDialog.getLatestDialog().dismiss();
        map(select).performMapPoiClick(new MapPoi("gz004", "广州东站", new LatLng(23.1561, 113.3318)));
        assertTrue(dialogText().contains("确认选择地址为广州东站？"));
        answerDialog(false);
        assertFalse(select.isFinishing());
        assertNull(shadowOf(select).getResultIntent());

        // a select-mode map that was left takes no more events
        ActivityController<MapActivity> left = Robolectric.buildActivity(MapActivity.class).setup();
        left.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(left.get()));
    }

    // pickers

    @Test
    public void datePickerStartsTodayKeepsMonthDaysAndPads() {
        Activity host = launch(ReceiptDetailActivity.class);
        List<String> picked = new ArrayList<>();
        // The listener only joins the three values with dashes, so any zero padding in the
        // recorded dates comes from the picker itself.
        DatePickerWindow.OnDateSelectListener listener = (y, m, d) -> picked.add(y + "-" + m + "-" + d);
        int year = Calendar.getInstance().get(Calendar.YEAR);

        DatePickerWindow plain = new DatePickerWindow(host).setOnDateSelectListener(listener);
        // The default year wheel holds 11 years. After setMinYear(1900) it spans 1900 to ten years
        // past the current year, e.g. 2025 + 10 - 1900 + 1 = 136 entries.
        assertEquals(11, plain.getWheelView(0).getListSize());
        plain.show();
        // Confirming the untouched wheels reports today's date, in the form
        // CertificationJobsTest.today gives.
        ok(shownWheels());
        assertEquals(today(), picked.get(0));

        DatePickerWindow birth = new DatePickerWindow(host).setOnDateSelectListener(listener);
        birth.setMinYear(1900);
        assertEquals(year + 10 - 1900 + 1, birth.getWheelView(0).getListSize());
        // Starting on 31 January 2023 and moving the month wheel one step reaches February of a
        // common year. The day wheel shrinks to 28, the day is clamped, and "2023-02-28" is
        // reported.
        birth.setCurrent(2023, 1, 31).show();
        turn(birth.getWheelView(1), 1);
        assertEquals(28, birth.getWheelView(2).getListSize());
        ok(shownWheels());
        assertEquals("2023-02-28", picked.get(1));

        DatePickerWindow leap = new DatePickerWindow(host).setOnDateSelectListener(listener).setMinYear(1900);
        // From 9 March 2024, one step back reaches February of a leap year, which has 29 days. The
        // day 9 fits and is kept, so "2024-02-09" is reported.
        leap.setCurrent(2024, 3, 9).show();
        turn(leap.getWheelView(1), -1);
        ok(shownWheels());
        assertEquals(29, leap.getWheelView(2).getListSize());
        assertEquals("2024-02-09", picked.get(2));
    }

    @Test
    public void sexAndCityPickersReturnWhatTheWheelsShow() {
        Activity host = launch(ReceiptDetailActivity.class);
        List<String> picked = new ArrayList<>();
        SexPickerWindow sex = new SexPickerWindow(host).setOnSexSelectListener(picked::add);
        // The first confirm takes the wheel as shown, and the second takes it after one step. The
        // recorded picks must show both, in that order.
        sex.show();
        ok(sex);
        sex.show();
        turn(sex.getWheelView(0), 1);
        ok(sex);
        assertEquals(Arrays.asList("男", "女"), picked);

        picked.clear();
        // The province wheel holds three entries, and stepping it gives the city wheel two
        // entries. Each confirm records province, city and area joined with spaces, matching the
        // three expected strings in order.
        CityPickerWindow city = new CityPickerWindow(host).setOnCitySelectListener((p, c, a) -> picked.add(p + " " + c + " " + a));
        assertEquals(3, city.getWheelView(0).getListSize());
        city.show();
        ok(city);
        city.show();
        turn(city.getWheelView(0), 1);
        assertEquals(2, city.getWheelView(1).getListSize());
        ok(city);
        city.show();
        turn(city.getWheelView(1), 1);
        turn(city.getWheelView(2), 1);
        ok(city);
        assertEquals(Arrays.asList("广东省 广州市 天河区", "浙江省 杭州市 西湖区", "浙江省 宁波市 江北区"), picked);
    }

    // code and receipt screens

    @Test
    public void divideSaleCodeTogglesAppAndMiniProgramCodesAndReceiptDetailOpens() throws Exception {
        // The screen needs a signed-in user. The app code shown first must decode to the QR head
        // constant followed by "DEMO01".
        signIn("13800000000");
        DivideSaleCodeActivity codes = launch(DivideSaleCodeActivity.class);
        ImageView image = codes.findViewById(R.id.imageView1);
        waitFor("app code", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap appCode = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(Constants.URL_QRCODE_HEAD + "DEMO01", decodeQr(appCode));

        // The button swaps the title and its own label. The wait passes once the image is no
        // longer the app-code bitmap, whether the new drawable is of another kind or holds another
        // bitmap.
        click(codes, R.id.btn_sure);
        assertEquals("小程序二维码", text(codes, R.id.tv_title));
        assertEquals("APP二维码", text(codes, R.id.btn_sure));
        waitFor("mini-program code", () -> !(image.getDrawable() instanceof BitmapDrawable)
                || ((BitmapDrawable) image.getDrawable()).getBitmap() != appCode);

        // Switching back shows the very same Bitmap instance, checked by identity, so the app code
        // is kept rather than drawn again.
        click(codes, R.id.btn_sure);
        assertEquals("APP二维码", text(codes, R.id.tv_title));
        assertEquals("小程序二维码", text(codes, R.id.btn_sure));
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap() == appCode);

        assertEquals("小票详情", text(launch(ReceiptDetailActivity.class), R.id.tv_title));
    }

    // remaining parts

    /** A two-page tab fragment as the app's BaseTabFragment subclasses would make it. */
    public static class TwoTabs extends BaseTabFragment {
        /**
         * Gives the layout the base class inflates for this fragment.
         */
        @Override
        public int getLayoutRes() {
            return R.layout.activity_tab;
        }

        @Override
        protected BasePagerAdapter getPagerAdapter() {
            // Supplies two titles and two pages, one for each tab the test counts.
            return new BasePagerAdapter(getChildFragmentManager(), new String[]{"全部", "已返现"}) {
                @Override
                protected void addFragments(List<BaseFragment> list) {
                    list.add(new Page());
                    list.add(new Page());
                }
            };
        }

        @Override
        protected int getTabMode() {
            return TabLayout.MODE_FIXED;
        }
    }

    /**
     * A page with a fixed layout and no behaviour, used only to fill the pager.
     */
    public static class Page extends BaseFragment {
        @Override
        public int getLayoutRes() {
            return R.layout.item_city_select;
        }
    }

    @Test
    public void tabFragmentAndTabViewFollowTheirPages() {
        ReceiptDetailActivity host = launch(ReceiptDetailActivity.class);
        TwoTabs tabs = new TwoTabs();
        // commitNow attaches the fragment at once, so its tab layout and pager exist for the
        // asserts that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        idleFor(100);
        TabLayout tabLayout = tabs.getTabLayout();
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("已返现", tabLayout.getTabAt(1).getText().toString());
        // Selecting a tab moves the pager, and moving the pager selects the tab, so the two stay
        // linked both ways.
        tabLayout.getTabAt(1).select();
        assertEquals(1, tabs.getViewPager().getCurrentItem());
        tabs.getViewPager().setCurrentItem(0);
        assertEquals(0, tabLayout.getSelectedTabPosition());
        // its view made anew (detached, attached): the top-right button is set on the new view
        tabs.setTopRightTextButton("全部");
        host.getSupportFragmentManager().beginTransaction().detach(tabs).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(tabs).commitNow();
        tabs.setTopRightTextButton("全部");
        assertEquals(View.VISIBLE, tabs.getView().findViewById(R.id.tv_top_right).getVisibility());

        // The app version and the sign-in are set before the main screen starts.
        server.setAppVersion("2.4");
        signIn("13800000000");
        MainActivity main = launch(MainActivity.class);
        TabView tabView = main.findViewById(R.id.tabView);
        ViewPager pager = main.findViewById(R.id.viewPager);
        int selected = ContextCompat.getColor(main, R.color.theme);
        int common = ContextCompat.getColor(main, R.color.font_grey);
        // Clicking the third tab moves the pager to page 2. That tab turns to the theme colour
        // while the first turns grey.
        click(tabView.findViewById(2));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(common, tabColor(tabView, 0));
        assertEquals(selected, tabColor(tabView, 2));
        // The middle tab starts the scan screen instead of changing page. The bar keeps tab 2 as
        // the one clicked before.
        click(tabView.findViewById(1));
        assertEquals(QRcodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, tabView.getPreClickTabTemp());
        // The event saying the scan screen has finished restores the remembered tab. Tab 2 is
        // coloured again, the middle tab is grey, and the pager is still on page 2.
        EventUtils.postEvent(MainActivity.class.getSimpleName(), MainActivity.ACTION_QRCODE_ATY_FINISH);
        idle();
        assertEquals(selected, tabColor(tabView, 2));
        assertEquals(common, tabColor(tabView, 1));
        assertEquals(2, pager.getCurrentItem());
        // rebuilt with two tabs: they show with the first selected, and the second can be picked
        tabView.clearTab();
        // After clearTab, addTabs(2) rebuilds the bar with the first tab selected.
        tabView.addTabs(2);
        assertEquals(selected, tabColor(tabView, 0));
        click(tabView.findViewById(1));
        assertEquals(selected, tabColor(tabView, 1));
    }

    @Test
    public void screenOpenedFromAPushReopensTheAppWhenClosedNotWhenTurned() {
        // recreate mimics a configuration change, which must start nothing. The real destroy that
        // follows reopens the app at StartActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class).putExtra(BaseActivity.IS_PUSH, true);
        ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class, push).setup();
        screen.recreate();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        screen.pause().stop().destroy();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void starBarRatesOnlyWhenEnabled() {
        Activity host = launch(ReceiptDetailActivity.class);
        // A star bar built from an empty attribute set starts disabled. The click on star 3 leaves
        // the rating at 0 and reaches no listener.
        StarBar bar = new StarBar(host, Robolectric.buildAttributeSet().build());
        List<Integer> rates = new ArrayList<>();
        bar.setOnStarChangeListener(rates::add);
        bar.findViewById(3).performClick();
        assertEquals(0, bar.getNum());
        bar.setEnable(true);
        // Star view ids start at 1 while children start at 0. Rating 4 lights children 0 to 3 and
        // leaves child 4 grey, and rating 1 then greys child 1 again. The listener saw exactly 4
        // and 1.
        bar.findViewById(4).performClick();
        assertEquals(4, bar.getNum());
        assertEquals(com.briralin.widget.R.mipmap.ic_star_yellow, starRes(bar, 3));
        assertEquals(com.briralin.widget.R.mipmap.ic_star_grey, starRes(bar, 4));
        bar.findViewById(1).performClick();
        assertEquals(com.briralin.widget.R.mipmap.ic_star_grey, starRes(bar, 1));
        assertEquals(Arrays.asList(4, 1), rates);
    }

    @Test
    public void crashIsWrittenWhereCrashHandlerKeepsItThenHandedOn() throws Exception {
        CrashHandler handler = CrashHandler.getInstance();
        // App start has already installed the singleton as the default handler. Its private
        // defaultHandler is saved so it can be put back afterwards.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() == handler);
        Thread.UncaughtExceptionHandler before = ReflectionHelpers.getField(handler, "defaultHandler");
        List<Throwable> handedOn = new ArrayList<>();
        // A recording handler is made the default, and init then runs again. The crash handler,
        // now default once more, hands the crash on to the recorder.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            handler.init(RuntimeEnvironment.getApplication());
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom in test");
            }, "crashing");
            // join waits until the uncaught exception has been written and handed on, so the
            // asserts below see the result.
            crashing.start();
            crashing.join();
        } finally {
            // Puts the previous default back and runs init again, so later tests have the handler
            // chained as it was at start.
            Thread.setDefaultUncaughtExceptionHandler(before);
            handler.init(RuntimeEnvironment.getApplication());
        }
        assertEquals("boom in test", handedOn.get(0).getMessage());
        // The log goes to the external "crash" files directory, or to a "crash" folder under
        // internal files when the external one is null. Exactly one file must be there, holding
        // the exception line and the version name.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("crash");
        if (dir == null) dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash");
        File[] logs = dir.listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log, log.contains("java.lang.IllegalStateException: boom in test") && log.contains("versionName=2.4\n"));
    }

    @Test
    public void indexFragmentBackupInflatesBindsAndLoads() {
        // The shop list and the total load only when a user is signed in. The wait covers the
        // list, a fee made of digits only, and the city "广州".
        signIn("13800000000");
        ReceiptDetailActivity host = launch(ReceiptDetailActivity.class);
        IndexFragmentBackup index = new IndexFragmentBackup();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, index).commitNow();
        View view = index.getView();
        RecyclerView shops = view.findViewById(R.id.recyclerView1);
        waitFor("shops and total", () -> shops.getAdapter().getItemCount() > 0
                && text(view, R.id.textView_fee).matches("\\d+") && "广州".equals(text(view, R.id.tv_address)));
        // The search opens SearchShopActivity with the default latitude, the same point the map
        // uses when there is no device location.
        click(view.findViewById(R.id.ll_search));
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchShopActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(23.180763, search.getDoubleExtra("lat", 0), 1e-9);
    }
}
