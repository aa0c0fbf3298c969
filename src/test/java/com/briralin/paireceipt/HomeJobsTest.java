/*
 * Drives the home tab end to end under Robolectric. Each test signs in, opens the main screen or a
 * page reached from it, waits for data from the test server, then checks views, started intents,
 * toasts, dialogs and notifications. Location comes from two system properties: locateAt sets them
 * and clearLocation removes them after every test, so a test that never calls locateAt runs with
 * no location. The private helpers read rows through BaseListAdapter.getList, and when the adapter
 * has a header view every adapter position is one more than the list index. Polling helpers wait
 * for asynchronous loads before anything is asserted.
 */
package com.briralin.paireceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.base.BaseListAdapter;
import com.briralin.base.service.ApkDownloadService;
import com.briralin.base.widget.recyclerview.PullToRefreshRecyclerView;
import com.briralin.paireceipt.activity.AboutUsActivity;
import com.briralin.paireceipt.activity.BizDetailActivity;
import com.briralin.paireceipt.activity.BizLstActivity;
import com.briralin.paireceipt.activity.CitySelectActivity;
import com.briralin.paireceipt.activity.LoginActivity;
import com.briralin.paireceipt.activity.MainActivity;
import com.briralin.paireceipt.activity.RegisterActivity;
import com.briralin.paireceipt.activity.SearchShopActivity;
import com.briralin.paireceipt.activity.WebViewActivity;
import com.briralin.paireceipt.bean.City;
import com.briralin.paireceipt.bean.Shop;
import com.briralin.paireceipt.fragment.IndexFragment;
import com.briralin.paireceipt.widget.MenuPagerView;
import com.briralin.paireceipt.widget.NewPeopleDialog;
import com.briralin.widget.BannerPagerView;
import com.briralin.base.data.DBManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home tab: update check, home head, nearby shops, location, region, new-user packet, search, category. */
public class HomeJobsTest extends AppTest {

    /**
     * Runs after each test so coordinates from one test cannot reach the next, in particular the
     * fallback test that relies on no location at all.
     */
    @After
    public void clearLocation() {
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
    }

    // ------------------------------------------------------------------ helpers

    private static void locateAt(double lat, double lng) {
        // Both values are written as decimal strings, for example 22.985 becomes "22.985".
        System.setProperty("baidu.location.lat", String.valueOf(lat));
        System.setProperty("baidu.location.lng", String.valueOf(lng));
    }

    /**
     * Signs the number in before the launch, so the home screen is created with that session
     * already present.
     */
    private MainActivity home(String phone) {
        signIn(phone);
        return launch(MainActivity.class);
    }

    /**
     * Scans the fragments the main screen's support manager holds now and returns the first
     * IndexFragment. If none is attached, the test fails at once with an AssertionError instead of
     * a null pointer later.
     */
    private static IndexFragment index(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) return (IndexFragment) f;
        }
        throw new AssertionError("no IndexFragment");
    }

    private static View head(IndexFragment index) {
        // The home head is the header view carried by the list adapter, so it is reached through
        // the adapter and not through the activity layout.
        return ((BaseListAdapter<?, ?>) index.getRecyclerView().getAdapter()).getHeaderView();
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Rows are either Shop or City objects, and any other element type would throw
        // ClassCastException in the City cast. A shop contributes getSsName and a region getName,
        // one string per entry in list order.
        for (Object o : ((BaseListAdapter<Object, ?>) list.getAdapter()).getList()) {
            names.add(o instanceof Shop ? ((Shop) o).getSsName() : ((City) o).getName());
        }
        return names;
    }

    /** Waits until the list shows `count` rows beginning with `first`. */
    private static void waitForRows(RecyclerView list, int count, String first) {
        // The count must match exactly. When first is non-null the first name must match as well;
        // when it is null only the count counts, and the && keeps get(0) from running on an empty
        // list. The extra 100 ms lets the adapter bind the new rows before the caller reads views.
        waitFor(count + " rows from " + first, () -> names(list).size() == count && (first == null || names(list).get(0).equals(first)));
        idleFor(100);
    }

    /** The bound row view at a list index (the adapter position counts the header). */
    private static View row(RecyclerView list, int index) {
        // With a header, list index 0 is adapter position 1; without one, positions and indexes
        // are the same.
        int offset = ((BaseListAdapter<?, ?>) list.getAdapter()).getHeaderView() == null ? 0 : 1;
        RecyclerView.ViewHolder holder = null;
        // Tries at most ten times, 50 ms apart (about half a second in all), and stops as soon as
        // a holder is found.
        for (int i = 0; i < 10 && holder == null; i++) {
            // the head above may still grow as its images arrive: scroll again until the row is laid out
            list.scrollToPosition(index + offset);
            idleFor(50);
            holder = list.findViewHolderForAdapterPosition(index + offset);
        }
        // Fails with the row index in the message when the row never gets a view holder.
        assertTrue("row " + index + " not shown", holder != null);
        return holder.itemView;
    }

    /** A finger dragging down from the top (refresh) or up from the bottom (more) of the list. */
    private static void pull(PullToRefreshRecyclerView ptr, boolean down) {
        RecyclerView list = ptr.getRecyclerView();
        // Puts the list at the edge the gesture acts on before the finger lands: the first
        // position for a refresh, the last for loading more.
        list.scrollToPosition(down ? 0 : list.getAdapter().getItemCount() - 1);
        idleFor(100);
        float x = ptr.getWidth() / 2f;
        // The finger lands 50 px inside the top edge for a refresh, or 50 px above the bottom edge
        // for more. The step sign turns the offsets below into downward or upward movement.
        float y = down ? 50 : ptr.getHeight() - 50;
        float step = down ? 1 : -1;
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a distance from the start point: down at 0, moves through 40,
        // 120, 300 and 400, then up at 400. For an 800 px tall view pulled up, y goes 750, 710,
        // 630, 450, 350 and lifts at 350.
        float[][] moves = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 120},
            {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (float[] m : moves) {
            // t advances by 20 ms inside the call, so successive event times are t+20 through
            // t+120. Each event is recycled once it has been dispatched.
            MotionEvent e = MotionEvent.obtain(t, t += 20, (int) m[0], x, y + step * m[1], 0);
            ptr.dispatchTouchEvent(e);
            e.recycle();
        }
        // Lets the refresh or load started by the release run before the caller waits for rows.
        idle();
    }

    private static PullToRefreshRecyclerView ptr(Activity activity) {
        return activity.findViewById(R.id.pulltoRefreshRecyclerView);
    }

    /** The extra of the activity `from` started, checking its class. */
    private static String started(Activity from, Class<?> type, String extra) {
        // getNextStartedActivity removes the intent it returns. That is what lets a later
        // assertNull prove a click started nothing new.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Returns null when the intent carries no such extra.
        return next.getStringExtra(extra);
    }

    private static void grantStorage() {
        // Grants both storage permissions to the application so the download path can write the
        // apk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static Dialog waitForDialogSaying(String text) {
        // The dialog must be the latest one, still showing, and must hold the text somewhere in
        // its window's views. An earlier dialog with the same text does not match.
        waitFor("dialog " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    // ------------------------------------------------------------------ update check

    @Test
    public void newerVersionIsDownloadedWithProgressAndOffersInstall() {
        // Storage is granted and mounted before the home screen starts, because the prompt appears
        // right after launch and confirming goes straight to the download.
        grantStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = home("13800000000");
        Dialog dialog = waitForDialogSaying("发现新版本，立即升级？");
        click(dialog.findViewById(com.briralin.widget.R.id.btn_confirm));
        assertEquals("正在下载，下拉菜单查看下载进度", ShadowToast.getTextOfLatestToast());
        // Robolectric records the requested service without running it, so the test builds and
        // starts the service itself below with the same intent.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(ApkDownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(server.baseUrl() + "download/paireceipt-2.5.apk", service.getStringExtra(ApkDownloadService.URL));

        // create followed by startCommand with flags 0 and start id 1 runs a single start of the
        // service, which writes the apk into the public Downloads directory.
        Robolectric.buildService(ApkDownloadService.class, service).create().startCommand(0, 1);
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "paireceipt-2.5.apk");
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the captured intent back.
        Intent[] install = new Intent[1];
        waitFor("install offered", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
        assertTrue(apk.length() > 0);
        // The finished notification sits under the service's notification id, with title, text and
        // a progress extra of 100.
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(ApkDownloadService.NOFITY_CODE);
        assertEquals("下载完成", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("点击安装", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(100, n.extras.getInt(Notification.EXTRA_PROGRESS));
    }

    @Test
    public void updateCheckRules() {
        // Storage is not granted yet, so the first confirm leads to the permission request.
        signIn("13800000000");
        AboutUsActivity about = launch(AboutUsActivity.class);
        // permission missing: asked for, nothing started
        click(about, R.id.ll_update);
        Dialog dialog = waitForDialogSaying("发现新版本，立即升级？");
        click(dialog.findViewById(com.briralin.widget.R.id.btn_confirm));
        // getLastRequestedPermission holds what the activity asked for; the write permission must
        // be among it.
        assertTrue(Arrays.asList(shadowOf(about).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertNull(shadowOf(about).getNextStartedService());
        // declined: nothing started
        grantStorage();
        // ShadowDialog.reset clears the remembered latest dialog, so waitForDialogSaying cannot
        // match the previous prompt.
        ShadowDialog.reset();
        idle();
        click(about, R.id.ll_update);
        dialog = waitForDialogSaying("发现新版本，立即升级？");
        click(dialog.findViewById(com.briralin.widget.R.id.btn_cancel));
        assertNull(shadowOf(about).getNextStartedService());
        // server's version is not newer (its answer names 2.1): no dialog here nor on the main screen
        server.setAppVersion("2.1");
        ShadowDialog.reset();
        click(about, R.id.ll_update);
        // A version that is not newer answers with a toast. getLatestDialog stays null because of
        // the reset just above.
        waitForToast("当前已是最新版本");
        assertNull(ShadowDialog.getLatestDialog());
        // Launching the main screen again repeats its check on launch; after settle, still no
        // dialog may exist.
        launch(MainActivity.class);
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        // a service started without a url does nothing
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An intent with no URL extra. Mounted storage rules out the storage state as the cause of
        // the network-error toast.
        Robolectric.buildService(ApkDownloadService.class, new Intent()).create().startCommand(0, 1);
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ home head

    @Test
    public void homeHeadShowsBannersAdsTotalAndMenusThatOpenTheirPages() {
        MainActivity main = home("13800000000");
        IndexFragment index = index(main);
        View head = head(index);
        BannerPagerView banners = head.findViewById(R.id.bannerPagerView1);
        // Waits for loaded data: three banners, three ad images visible, and a total that has
        // moved off its initial "0".
        waitFor("banners", () -> banners.getList().size() == 3);
        waitFor("ads", () -> head.findViewById(R.id.iv_ad).getVisibility() == View.VISIBLE
                && head.findViewById(R.id.iv_ad3).getVisibility() == View.VISIBLE
                && head.findViewById(R.id.iv_ad4).getVisibility() == View.VISIBLE);
        waitFor("total rebate", () -> !"0".equals(text(head, R.id.textView_fee)));
        assertEquals("1286570", text(head, R.id.textView_fee));
        MenuPagerView menus = head.findViewById(R.id.menuPagerView);
        ViewPager menuPager = (ViewPager) menus.getChildAt(0);
        waitFor("menu pages", () -> menuPager.getAdapter().getCount() == 2);

        // Each banner or ad opens what its entry names: a shop id opens BizDetailActivity, a page
        // link opens WebViewActivity, and the third banner starts nothing. Each started() call
        // consumes the intent it checks.
        click(banners.getImage(0));
        assertEquals("101", started(main, BizDetailActivity.class, "id"));
        click(banners.getImage(1));
        assertEquals(server.baseUrl() + "page/spring.html", started(main, WebViewActivity.class, "url"));
        click(banners.getImage(2));
        assertNull(shadowOf(main).getNextStartedActivity());
        click(head.findViewById(R.id.iv_ad));
        assertEquals("201", started(main, BizDetailActivity.class, "id"));
        click(head.findViewById(R.id.iv_ad3));
        assertEquals(server.baseUrl() + "page/recruit.html", started(main, WebViewActivity.class, "url"));
        click(head.findViewById(R.id.iv_ad4));
        assertEquals("301", started(main, BizDetailActivity.class, "id"));

        // the points sit on the right; out of the window the banner stops turning, back in it turns again
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banners.getChildAt(1).getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        // Child 0 of the banner view is its pager and child 1 its row of points.
        ViewPager bannerPager = (ViewPager) banners.getChildAt(0);
        ViewGroup holder = (ViewGroup) banners.getParent();
        int at = bannerPager.getCurrentItem();
        // Removing the banner view from its parent takes it out of the window. 6000 ms is long
        // enough for a turn, yet the page must not change.
        holder.removeView(banners);
        idleFor(6000);
        assertEquals(at, bannerPager.getCurrentItem());
        holder.addView(banners);
        idleFor(5100);
        // Back in the window, the test expects one step within 5100 ms. Modulo 3 wraps, so from
        // page 2 the pager returns to page 0.
        assertEquals((at + 1) % 3, bannerPager.getCurrentItem());
        // reloaded on the last page with one banner, then with none: no stale page or point stays
        bannerPager.setCurrentItem(2, false);
        // While the pager sits on page 2, the only entry passed in is the first image's tag.
        // Afterwards a single page view and a single point may remain, and an empty array then
        // leaves no page.
        banners.addBannerUrls(new String[]{(String) banners.getImage(0).getTag()});
        idleFor(100);
        assertEquals(1, bannerPager.getChildCount());
        assertEquals(1, ((ViewGroup) banners.getChildAt(1)).getChildCount());
        banners.addBannerUrls(new String[0]);
        idleFor(100);
        assertEquals(0, bannerPager.getChildCount());
    }

    @Test
    public void menuItemOnSecondPageListsThatCategory() {
        // Located so the nearby list starts with 国贸商务酒店. The list is waited for before the menus
        // are read.
        locateAt(39.91, 116.46);
        MainActivity main = home("13800000000");
        waitForRows(index(main).getRecyclerView(), 10, "国贸商务酒店");
        MenuPagerView menus = head(index(main)).findViewById(R.id.menuPagerView);
        ViewPager menuPager = (ViewPager) menus.getChildAt(0);
        waitFor("menu pages", () -> menuPager.getAdapter().getCount() == 2);
        menuPager.setCurrentItem(1, false);
        idleFor(100);
        RecyclerView page2 = null;
        // The ViewPager may hold more than one page view at a time, so the second page is found by
        // its first item's name, not by child index. page2 stays null if no child matches, and the
        // next line then fails.
        for (int i = 0; i < menuPager.getChildCount(); i++) {
            RecyclerView page = (RecyclerView) menuPager.getChildAt(i);
            if ("酒店住宿".equals(((MenuPagerView.IndexMenuAdapter) page.getAdapter()).getItem(0).get("name"))) page2 = page;
        }
        assertEquals(5, page2.getAdapter().getItemCount());
        assertEquals("酒店住宿", text(page2.findViewHolderForAdapterPosition(0).itemView, R.id.textView1));
        // Tapping the first item opens BizLstActivity for that category, which lists two shops.
        click(page2.findViewHolderForAdapterPosition(0).itemView);
        BizLstActivity list = follow(main, BizLstActivity.class);
        RecyclerView rows = ptr(list).getRecyclerView();
        waitForRows(rows, 2, null);
        assertEquals(Arrays.asList("国贸商务酒店", "江南西商务酒店"), names(rows));

        // reloaded while on page 2: one page of three, then none; the old pages and dots go
        menus.addData(new ArrayList<>(((MenuPagerView.IndexMenuAdapter) page2.getAdapter()).getList().subList(0, 3)));
        idleFor(100);
        assertEquals(1, menuPager.getChildCount());
        assertEquals(1, ((ViewGroup) menus.getChildAt(1)).getChildCount());
        menus.addData(new ArrayList<>());
        idleFor(100);
        assertEquals(0, menuPager.getChildCount());
        assertEquals(0, ((ViewGroup) menus.getChildAt(1)).getChildCount());
    }

    // ------------------------------------------------------------------ nearby shops and location

    @Test
    public void nearbyShopsArePagedByDistanceAndRowsOpenTheShop() {
        locateAt(22.985, 113.465);
        MainActivity main = home("13800000000");
        IndexFragment index = index(main);
        RecyclerView list = index.getRecyclerView();
        waitForRows(list, 10, "化龙农家菜馆");
        assertEquals("石楼健身馆", names(list).get(1));
        View first = row(list, 0);
        assertEquals("化龙农家菜馆", text(first, R.id.textView1));
        // Short distances show as whole metres, for example "350m"; row 28 further out shows
        // kilometres.
        assertTrue(text(first, R.id.textView2).matches("\\d+m"));
        assertEquals("美食餐饮", text(first, R.id.textView3));
        assertEquals("周末家庭套餐88元", text(first, R.id.textView5));
        assertTrue(text(first, R.id.textView41).startsWith("消费返现"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.linearLayout2).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.linearLayout3).getVisibility());
        // The promotion starts collapsed to one line. The up/down toggle clears the shop's
        // single-line flag, and the row is fetched again after rebinding to see the extra lines.
        TextView promotion = first.findViewById(R.id.textView5);
        assertEquals(1, promotion.getMaxLines());
        click(first.findViewById(R.id.iv_up_down));
        assertFalse(((Shop) ((BaseListAdapter<?, ?>) list.getAdapter()).getList().get(0)).isSingleLine());
        assertTrue(((TextView) row(list, 0).findViewById(R.id.textView5)).getMaxLines() > 1);
        click(row(list, 0));
        assertEquals("111", started(main, BizDetailActivity.class, "id"));

        PullToRefreshRecyclerView ptr = index.getPullToRefreshRecyclerView();
        // Pages hold ten rows: two pulls up take the list to 20, then 29. The last page of nine is
        // short, so a third pull only shows the end toast and the list stays at 29.
        pull(ptr, false);
        waitForRows(list, 20, "化龙农家菜馆");
        pull(ptr, false);
        waitForRows(list, 29, "化龙农家菜馆");
        assertTrue(text(row(list, 28), R.id.textView2).endsWith("km"));
        pull(ptr, false);
        assertEquals("到底啦，亲~", ShadowToast.getTextOfLatestToast());
        assertEquals(29, names(list).size());
        // Pulling down reloads page one, back to ten rows with the same first shop, and the
        // refresh indicator must be off afterwards.
        pull(ptr, true);
        waitForRows(list, 10, "化龙农家菜馆");
        assertFalse(ptr.isRefreshing());

        // the first row bound again to a shop whose royalty list is empty shows no royalty slot
        ((BaseListAdapter<Shop, ?>) list.getAdapter()).getList().set(0, new Gson().fromJson("{ssName:无返利店,royaltieList:[]}", Shop.class));
        // Adapter position 1, because the header holds position 0, so this rebinds list index 0
        // with the Gson-built shop whose royaltieList is empty.
        list.getAdapter().notifyItemChanged(1);
        idle();
        assertEquals("无返利店", text(row(list, 0), R.id.textView1));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.linearLayout2).getVisibility());

        // the same list as a two-column staggered grid: pulled down it reloads, pulled up at its end it loads on
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        pull(ptr, true);
        waitForRows(list, 10, "化龙农家菜馆");
        pull(ptr, false);
        waitForRows(list, 20, "化龙农家菜馆");
    }

    @Test
    public void locationMovesTheListAndShowsTheCity() {
        // The coordinates are those of the first shop, so its distance reads 0m and the head shows
        // the located city.
        locateAt(22.541, 114.058);
        MainActivity main = home("13800000000");
        IndexFragment index = index(main);
        waitForRows(index.getRecyclerView(), 10, "福田海鲜酒家");
        assertEquals("深圳", text(head(index), R.id.tv_address));
        assertEquals("0m", text(row(index.getRecyclerView(), 0), R.id.textView2));
    }

    @Test
    public void failedLocationFallsBackToGuangzhou() {
        // No locateAt call, so the properties stay cleared and the screen falls back to Guangzhou,
        // with the first shop 6.2 km away.
        MainActivity main = home("13800000000");
        IndexFragment index = index(main);
        waitForRows(index.getRecyclerView(), 10, "丝域美发沙龙");
        assertEquals("广州", text(head(index), R.id.tv_address));
        assertEquals("6.2km", text(row(index.getRecyclerView(), 0), R.id.textView2));
    }

    // ------------------------------------------------------------------ region

    private CitySelectActivity choose(Activity from, String name) {
        // Each region level is a new CitySelectActivity started by the page before it, and names()
        // reads City rows here. It waits until the wanted name is loaded, then taps the row at
        // that name's index.
        CitySelectActivity page = follow(from, CitySelectActivity.class);
        RecyclerView list = ptr(page).getRecyclerView();
        waitFor("regions", () -> names(list).contains(name));
        click(row(list, names(list).indexOf(name)));
        return page;
    }

    @Test
    public void regionChosenPageByPageReloadsTheListThere() {
        locateAt(22.985, 113.465);
        MainActivity main = home("13800000000");
        IndexFragment index = index(main);
        waitForRows(index.getRecyclerView(), 10, "化龙农家菜馆");
        click(head(index).findViewById(R.id.tv_address));
        // The province, city and district pages each open the next. After the district tap all
        // three finish and the head shows the district.
        CitySelectActivity provinces = choose(main, "广东省");
        assertEquals(Arrays.asList("广东省", "北京市", "上海市"), names(ptr(provinces).getRecyclerView()));
        CitySelectActivity cities = choose(provinces, "深圳市");
        CitySelectActivity districts = choose(cities, "南山区");
        assertEquals(Arrays.asList("罗湖区", "福田区", "南山区"), names(ptr(districts).getRecyclerView()));
        idle();
        assertTrue(provinces.isFinishing() && cities.isFinishing() && districts.isFinishing());
        assertEquals("南山区", text(head(index), R.id.tv_address));
        // A district with a geocode reloads the nearby list around it; the first shop there is 2.0
        // km away.
        waitForRows(index.getRecyclerView(), 10, "科技园健身会所");
        assertEquals("2.0km", text(row(index.getRecyclerView(), 0), R.id.textView2));
    }

    @Test
    public void regionWithoutGeocodeKeepsTheList() {
        locateAt(22.985, 113.465);
        MainActivity main = home("13800000000");
        IndexFragment index = index(main);
        waitForRows(index.getRecyclerView(), 10, "化龙农家菜馆");
        click(head(index).findViewById(R.id.tv_address));
        // Each choose starts from the page the inner choose returned. This district has no
        // geocode, so only the address changes and, after 500 ms, the list still starts with the
        // same shop.
        choose(choose(choose(main, "北京市"), "北京市"), "朝阳区");
        idleFor(500);
        assertEquals("朝阳区", text(head(index), R.id.tv_address));
        assertEquals("化龙农家菜馆", names(index.getRecyclerView()).get(0));
    }

    // ------------------------------------------------------------------ new-user red packet

    @Test
    public void newUserReceivesRedPacketOnce() {
        // Registers a new number from the login page: it requests a code, reads it back from the
        // test server, enters two matching passwords and submits.
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.et_name, "13912345678");
        click(register, R.id.countDownTextView);
        waitForToast("验证码发送成功，请耐心等待");
        type(register, R.id.et_code, server.lastSmsCode("13912345678"));
        type(register, R.id.et_psd1, "abcdef");
        type(register, R.id.et_psd2, "abcdef");
        click(register, R.id.btn_sure);
        // Registration logs in on its own. DBManager.token becoming non-null is polled as the sign
        // of that, and MainActivity is then expected as started from the login page.
        waitFor("automatic login", () -> DBManager.token != null);
        MainActivity main = follow(login, MainActivity.class);
        // The new-user dialog shows 8.80. Tapping the button swaps it for the received hint, and
        // the close icon dismisses the dialog.
        Dialog dialog = waitForDialogSaying("恭喜您获得新人红包");
        assertTrue(dialog instanceof NewPeopleDialog);
        assertEquals("8.80", text(dialog.getWindow().getDecorView(), R.id.textView3));
        click(dialog.findViewById(R.id.btn));
        waitFor("received", () -> dialog.findViewById(R.id.ll_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn).getVisibility());
        click(dialog.findViewById(R.id.iv_close));
        assertFalse(dialog.isShowing());

        // After a reset the main screen is launched again for the same user. Once its list loads
        // and 500 ms more pass, no dialog shown may be the new-user one.
        ShadowDialog.reset();
        MainActivity again = launch(MainActivity.class);
        waitForRows(index(again).getRecyclerView(), 10, null);
        idleFor(500);
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof NewPeopleDialog);
    }

    // ------------------------------------------------------------------ search

    @Test
    public void searchFiltersShopsByNameAsTheTextChanges() {
        MainActivity main = home("13800000000");
        click(head(index(main)).findViewById(R.id.ll_search));
        SearchShopActivity search = follow(main, SearchShopActivity.class);
        RecyclerView list = ptr(search).getRecyclerView();
        // Starts from an unfiltered first page of ten and loads a second to reach 20. Each text
        // change then replaces the rows with the matches: two names containing 便利, one KTV shop,
        // and none for an unknown name, where the empty-state text appears.
        waitForRows(list, 10, null);
        pull(ptr(search), false);
        waitForRows(list, 20, null);
        type(search, R.id.editText1, "便利");
        waitForRows(list, 2, null);
        assertTrue(names(list).containsAll(Arrays.asList("百佳便利店(体育西店)", "深圳湾便利店")));
        type(search, R.id.editText1, "KTV");
        waitForRows(list, 1, "星光KTV");
        type(search, R.id.editText1, "无此商家");
        waitForRows(list, 0, null);
        assertTrue(shownTexts(ptr(search)).contains("暂无数据"));
    }
}
