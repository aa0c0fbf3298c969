/*
 * Walks the shop detail screen, favourites, complaints, receipt scanning and typing, the message
 * list, the web page screen and the image viewer end to end against the test server, signing a
 * user in where a screen needs one. Helpers at the top launch a shop by id and wait for its name,
 * gather shown text, read drawable resource ids and list row counts, and pick rows from list
 * dialogs. Receipt codes reach the scanner as ready-made QR bitmaps passed to the scanner view's
 * frame decoder, so no camera is involved. The image viewer helpers read its layout by child
 * position and its pages through a private field, so they depend on that layout order.
 */
package com.briralin.paireceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.briralin.base.BaseListActivity;
import com.briralin.location.MapActivity;
import com.briralin.paireceipt.activity.AboutUsActivity;
import com.briralin.paireceipt.activity.BizDetailActivity;
import com.briralin.paireceipt.activity.FeedbackActivity;
import com.briralin.paireceipt.activity.InputReceiptActivity;
import com.briralin.paireceipt.activity.MainActivity;
import com.briralin.paireceipt.activity.MsgActivity;
import com.briralin.paireceipt.activity.MyFavouriteActivity;
import com.briralin.paireceipt.activity.MyFeedbackActivity;
import com.briralin.paireceipt.activity.QRcodeActivity;
import com.briralin.paireceipt.activity.WebViewActivity;
import com.briralin.paireceipt.bean.Feedback;
import com.briralin.paireceipt.utils.QRcodeUtils;
import com.briralin.photoview.ImageWindows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** Shop detail, complaints, scanning receipts, my lists, web pages, image viewer. */
public class ShopJobsTest extends AppTest {

    /**
     * The shop id goes in the "id" extra. The name view stays empty until the server's answer is
     * bound, so waiting on it means the detail has loaded.
     */
    private BizDetailActivity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BizDetailActivity.class).putExtra("id", id);
        BizDetailActivity detail = launch(BizDetailActivity.class, intent);
        waitFor("shop " + id, () -> !text(detail, R.id.tv_name).isEmpty());
        return detail;
    }

    /**
     * Gathers every shown text under the activity's decor view.
     */
    private static String shown(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    /**
     * Gathers every shown text under the dialog's decor view.
     */
    private static String shown(Dialog dialog) {
        return shownTexts(dialog.getWindow().getDecorView());
    }

    private static int drawableRes(View imageView) {
        // Returns the resource id the image view's drawable was created from, which tells icon
        // states apart.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    private static int rows(BaseListActivity<?> list) {
        // Counts rows through the adapter's getRelItemCount, which the tests compare with the
        // number of server records.
        return list.adapter.getRelItemCount();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The row of a list dialog that shows this text. */
    private static View row(Dialog dialog, String text) {
        // Scans only the direct children of the ll_list view, and the text must match exactly. The
        // error lists everything the dialog shows, to ease diagnosis.
        ViewGroup list = dialog.findViewById(R.id.ll_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return child;
        }
        throw new AssertionError("no row " + text + " in " + shown(dialog));
    }

    private static Dialog waitForDialogWith(String text) {
        // A dialog counts only when it is the latest one, is showing, and its shown text contains
        // the given text. The earlier checks keep the later ones from dereferencing null.
        waitFor("a dialog saying " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && shown(ShadowDialog.getLatestDialog()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** A camera frame showing a QR code with this text, handed to the scanner view. */
    private static void showToCamera(QRcodeActivity scan, String text) {
        // A 300 by 300 QR image of the text is decoded as if it came from the camera. The scanner
        // then handles the result as it would a real scan.
        Bitmap frame = QRcodeUtils.createQRImage(text, null, 300, 300);
        ((ZXingView) scan.findViewById(R.id.zXingView)).decodeFrame(frame);
    }

    @Test
    public void shopDetailShowsTheShopAndOpensPhoneQrCodeMapAndVideo() {
        // Shop 101 has one image, a QR code, no favourite mark, and a phone field holding two
        // numbers separated by a semicolon.
        BizDetailActivity detail = detail("101");
        assertEquals("粤香茶餐厅", text(detail, R.id.tv_name));
        assertEquals("1287", text(detail, R.id.tv_views));
        assertEquals("全场饮品第二杯半价", text(detail, R.id.tv_promotion));
        assertEquals("美食餐饮", text(detail, R.id.tv_mbiz));
        assertEquals("广东省广州市天河区天河路208号粤海天河城B1层", text(detail, R.id.tv_address));
        assertEquals("020-38881001;13801010707", text(detail, R.id.tv_phone));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.linearLayout_img)).getChildCount());
        assertEquals(View.GONE, visibility(detail, R.id.tv_imgs_hint));
        assertEquals(View.VISIBLE, visibility(detail, R.id.iv_code));
        assertEquals(R.mipmap.ic_collect, drawableRes(detail.findViewById(R.id.iv_col)));

        // The phone list dialog offers each number. Choosing one closes the list and asks for
        // confirmation, and only confirming starts ACTION_DIAL with a tel: URI of that number.
        click(detail, R.id.ll_phone);
        Dialog phones = waitForDialog();
        assertTrue(shown(phones).contains("020-38881001"));
        click(row(phones, "13801010707"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertFalse(phones.isShowing());
        assertTrue(shown(ask).contains("拨打13801010707?"));
        click(ask.findViewById(R.id.btn_confirm));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13801010707", dial.getDataString());

        // The shop's QR code opens the image viewer for a result with ImageWindows.REQUEST_CODE.
        // As a single image it has one page, no page count and no delete button, so three
        // children.
        click(detail, R.id.iv_code);
        assertEquals(ImageWindows.REQUEST_CODE, shadowOf(detail).getNextStartedActivityForResult().requestCode);
        ImageWindows qrCode = follow(detail, ImageWindows.class);
        assertEquals(server.baseUrl() + "img/qr-101.png", qrCode.getIntent().getStringExtra(ImageWindows.URL));
        assertEquals(1, pager(qrCode).getAdapter().getCount());
        assertNull(count(qrCode));
        assertEquals(3, root(qrCode).getChildCount());

        // The address icon opens the map in show mode at the shop's coordinates, marked by the
        // first overlay.
        click(detail, R.id.iv_address);
        MapActivity map = follow(detail, MapActivity.class);
        assertEquals(MapActivity.MODE_SHOW, map.getIntent().getIntExtra(MapActivity.MODE, 0));
        assertEquals(View.GONE, visibility(map, R.id.search));
        Marker marker = (Marker) ((MapView) map.findViewById(R.id.mapView)).getMap().getOverlays().get(0);
        assertEquals(23.1291, marker.getPosition().latitude, 1e-9);
        assertEquals(113.325, marker.getPosition().longitude, 1e-9);

        // Shop 103 has a video. Clicking its cover shows the player on the server's video URI and
        // starts it.
        BizDetailActivity withVideo = detail("103");
        assertEquals(View.VISIBLE, visibility(withVideo, R.id.ll_video));
        assertEquals(View.GONE, visibility(withVideo, R.id.iv_videoUpload));
        click(withVideo, R.id.fl_video);
        assertEquals(View.VISIBLE, visibility(withVideo, R.id.rl_video));
        ShadowVideoView player = shadowOf((VideoView) withVideo.findViewById(R.id.videoView));
        assertEquals(server.baseUrl() + "video/shop-103.mp4", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // The completion callback, called here with a null player, brings the cover back and hides
        // the player.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, visibility(withVideo, R.id.fl_video));
        assertEquals(View.GONE, visibility(withVideo, R.id.rl_video));
    }

    @Test
    public void shopDetailHidesWhatTheShopLacksAndCancelledCallDialsNothing() {
        // Shop 105 has no promotion, code, images or video, so those parts hide while the image
        // hint and the no-video text show. The upload icon opens the feedback screen.
        BizDetailActivity detail = detail("105");
        assertEquals(View.GONE, visibility(detail, R.id.ll_promotion));
        assertEquals(View.GONE, visibility(detail, R.id.iv_code));
        assertEquals(View.VISIBLE, visibility(detail, R.id.tv_imgs_hint));
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.linearLayout_img)).getChildCount());
        assertEquals(View.GONE, visibility(detail, R.id.ll_video));
        assertTrue(shown(detail).contains("商家暂未上传视频"));
        click(detail, R.id.iv_videoUpload);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // performClick runs the listener even on a GONE view, so this checks that the click
        // handler itself starts nothing when the shop has no code.
        detail.findViewById(R.id.iv_code).performClick();
        idle();
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Cancelling the confirm question after choosing a number must start no dial intent.
        click(detail, R.id.ll_phone);
        click(row(waitForDialog(), "020-83331005"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void favouriteToggleShowsMessageAndReloadsMyFavourites() {
        // The favourites list stays open while the detail screen toggles the mark. The list
        // reloads without a relaunch, and the waits allow for the server round trip.
        signIn("13800000000");
        MyFavouriteActivity favourites = launch(MyFavouriteActivity.class);
        waitFor("no favourites yet", () -> shown(favourites).contains("暂无数据"));

        BizDetailActivity detail = detail("101");
        click(detail, R.id.iv_col);
        waitForToast("收藏成功");
        waitFor("collected icon", () -> drawableRes(detail.findViewById(R.id.iv_col)) == R.mipmap.ic_collect_on);
        waitFor("favourites reloaded", () -> rows(favourites) == 1);
        assertEquals("粤香茶餐厅", favourites.adapter.getItem(0).getShop().getSsName());
        idle();
        assertFalse(shown(favourites).contains("暂无数据"));
        assertTrue(shown(favourites).contains("粤香茶餐厅"));

        // Opening the row shows the detail already marked. The ll_col view toggles as well as
        // iv_col, and unmarking empties the open list and turns the icon off.
        click(favourites.getRecyclerView().findViewHolderForAdapterPosition(0).itemView);
        BizDetailActivity again = follow(favourites, BizDetailActivity.class);
        waitFor("detail from the list", () -> "粤香茶餐厅".equals(text(again, R.id.tv_name)));
        assertEquals(R.mipmap.ic_collect_on, drawableRes(again.findViewById(R.id.iv_col)));
        click(again, R.id.ll_col);
        waitForToast("已取消收藏");
        waitFor("favourites emptied", () -> rows(favourites) == 0 && shown(favourites).contains("暂无数据"));
        waitFor("icon off", () -> drawableRes(again.findViewById(R.id.iv_col)) == R.mipmap.ic_collect);
    }

    @Test
    public void complaintFromTheDetailIsStoredAndListedInMyComplaints() {
        // A complaint needs name, phone and text. With the text empty, a toast refuses it and the
        // screen stays open.
        signIn("13800000001");
        MyFeedbackActivity before = launch(MyFeedbackActivity.class);
        waitFor("no complaints yet", () -> shown(before).contains("暂无数据"));

        BizDetailActivity detail = detail("101");
        click(detail, R.id.iv_add);
        FeedbackActivity complaint = follow(detail, FeedbackActivity.class);
        // The form is filled in from the shop. Its address lacks the province and city prefix that
        // the detail screen shows.
        assertEquals("粤香茶餐厅", text(complaint, R.id.tv_name));
        assertEquals("天河路208号粤海天河城B1层", text(complaint, R.id.tv_address));
        assertEquals("020-38881001;13801010707", text(complaint, R.id.tv_phone));
        type(complaint, R.id.editText1, "张三");
        type(complaint, R.id.editText2, "13900000009");
        click(complaint, R.id.btn_sure);
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        assertFalse(complaint.isFinishing());

        type(complaint, R.id.editText3, "饮品第二杯没有半价");
        click(complaint, R.id.btn_sure);
        waitFor("complaint sent", complaint::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());

        // A fresh launch lists the stored complaint with shop id 101, the typed name and phone,
        // and a pending status text.
        MyFeedbackActivity mine = launch(MyFeedbackActivity.class);
        waitFor("complaint listed", () -> rows(mine) == 1);
        Feedback stored = mine.adapter.getItem(0);
        assertEquals("张三", stored.getName());
        assertEquals("13900000009", stored.getPhone());
        assertEquals("101", stored.getSsId());
        idle();
        String texts = shown(mine);
        assertTrue(texts, texts.contains("粤香茶餐厅") && texts.contains("饮品第二杯没有半价") && texts.contains("待处理"));
    }

    @Test
    public void scanTabReadsReceiptCodeAndSendsIt() {
        signIn("13800000000");
        // Tab 1 of the main screen opens the scanner. A valid receipt code is sent, the scanner
        // finishes, a cashback toast shows, and no dialog stays open.
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.tabView).findViewById(1));
        QRcodeActivity scan = follow(main, QRcodeActivity.class);
        assertEquals("扫描", text(scan, R.id.tv_title));
        showToCamera(scan, "202403150005");
        waitFor("receipt sent", scan::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("小票审核通过，返现￥"));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void typedReceiptNumberFromScanScreenIsSent() {
        signIn("13800000000");
        QRcodeActivity scan = launch(QRcodeActivity.class);
        assertEquals("手动输入", text(scan, R.id.tv_top_right));
        // The top-right button leaves the scanner at once and opens the typed-number screen. The
        // toast says the number sent from there waits for the shop's review.
        click(scan, R.id.tv_top_right);
        assertTrue(scan.isFinishing());
        InputReceiptActivity input = follow(scan, InputReceiptActivity.class);
        type(input, R.id.editText1, "202403150006");
        click(input, R.id.btn_sure);
        waitFor("receipt sent", input::isFinishing);
        assertEquals("小票提交成功，等待商家审核", ShadowToast.getTextOfLatestToast());

        // a scan screen that is left releases its camera: a later frame reads nothing
        ActivityController<QRcodeActivity> left = Robolectric.buildActivity(QRcodeActivity.class).setup();
        ZXingView camera = left.get().findViewById(R.id.zXingView);
        left.pause().stop().destroy();
        // decodeFrame returns null once the screen has been destroyed.
        assertNull(camera.decodeFrame(QRcodeUtils.createQRImage("202403150007", null, 300, 300)));
    }

    @Test
    public void refusedReceiptNumbersAreShownAndKeepTheInputScreen() {
        signIn("13800000000");
        QRcodeActivity scan = launch(QRcodeActivity.class);
        // An unknown code brings a dialog and keeps the scanner open, and the dialog's cancel
        // button closes the scanner. A code already reviewed brings its own dialog.
        showToCamera(scan, "209912310001");
        Dialog refusal = waitForDialogWith("小票单号不存在");
        assertFalse(scan.isFinishing());
        click(refusal.findViewById(R.id.btn_cancel));
        assertTrue(scan.isFinishing());

        QRcodeActivity again = launch(QRcodeActivity.class);
        showToCamera(again, "202403150001");
        waitForDialogWith("该小票已被审核");

        // On the typed-number screen, an empty field and a refused number each give only a toast,
        // and the screen stays open.
        InputReceiptActivity input = launch(InputReceiptActivity.class);
        click(input, R.id.btn_sure);
        waitForToast("请输入小票单号");
        assertFalse(input.isFinishing());
        type(input, R.id.editText1, "202403150002");
        click(input, R.id.btn_sure);
        waitForToast("该小票已被审核");
        assertFalse(input.isFinishing());
    }

    @Test
    public void messagesArePagedByTenUntilTheEnd() {
        signIn("13800000000");
        // Ten reviews of this user, alternately passed and refused, together with the messages
        // already there make 14, newest first.
        for (int i = 0; i < 10; i++) {
            server.reviewUserVer("13800000000", i % 2 == 0);
        }
        MsgActivity messages = launch(MsgActivity.class);
        assertEquals("系统消息", text(messages, R.id.tv_title));
        waitFor("first page", () -> rows(messages) == 10);
        assertEquals("实名认证", messages.adapter.getItem(0).getTitle());

        // A pull up loads the next page of up to ten. The four left bring the total to 14, and the
        // last is the welcome message.
        messages.onPullUpToRefresh(messages.getPullToRefreshRecyclerView());
        waitFor("second page", () -> rows(messages) > 10);
        assertEquals(14, rows(messages));
        assertEquals("欢迎使用PaiReceipt", messages.adapter.getItem(13).getTitle());

        // Once the list is complete, a further pull up shows the end toast at once, with no wait,
        // and the count stays at 14.
        messages.onPullUpToRefresh(messages.getPullToRefreshRecyclerView());
        assertEquals("到底啦，亲~", ShadowToast.getTextOfLatestToast());
        assertEquals(14, rows(messages));

        // A pull down starts over from the first page, so the list drops back to ten rows.
        messages.onPullDownToRefresh(messages.getPullToRefreshRecyclerView());
        waitFor("back to the first page", () -> rows(messages) == 10);
        assertFalse(shown(messages).contains("暂无数据"));
    }

    @Test
    public void agreementOpensInDataModeWithItsTitle() {
        // The agreement text is fetched before the web screen starts, hence the wait for a started
        // activity. The page then loads it as data with a base URL, under a loading dialog.
        AboutUsActivity about = launch(AboutUsActivity.class);
        click(about, R.id.ll_service);
        waitFor("agreement loaded", () -> shadowOf(about).peekNextStartedActivity() != null);
        WebViewActivity page = follow(about, WebViewActivity.class);
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("用户隐私协议", text(page, R.id.tv_title));
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("我们仅为提供返现"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Finishing the page closes the dialog and hides the progress bar. In this mode the fixed
        // title wins over any page title.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        assertFalse(loading.isShowing());
        assertEquals(View.GONE, visibility(page, R.id.progressbar));
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "其它标题");
        assertEquals("用户隐私协议", text(page, R.id.tv_title));
    }

    @Test
    public void linkOpensInUrlModeTitledByThePage() {
        String url = server.baseUrl() + "page/spring.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity page = launch(WebViewActivity.class, intent);
        WebView webView = page.findViewById(R.id.webView);
        // Given a "url" extra, the screen loads that URL, and the progress bar mirrors the
        // reported progress.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(60, ((ProgressBar) page.findViewById(R.id.progressbar)).getProgress());
        // A received title equal to the URL itself shows as empty text, while a real page title
        // replaces it.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, url);
        assertEquals("", text(page, R.id.tv_title));
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "春季返现季");
        assertEquals("春季返现季", text(page, R.id.tv_title));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertFalse(loading.isShowing());
        assertEquals(View.GONE, visibility(page, R.id.progressbar));
    }

    private List<RelativeLayout> pages(ImageWindows windows) {
        // Reads the viewer's private list of page layouts by reflection. Each page holds the photo
        // at child 0 and, at child 1, a view that is hidden once the photo loads.
        return ReflectionHelpers.getField(windows, "imageViewList");
    }

    private static ImageView photo(RelativeLayout page) {
        return (ImageView) page.getChildAt(0);
    }

    /** The viewer's own layout: pager, dots, page count, then the delete button when shown. */
    private static ViewGroup root(ImageWindows windows) {
        return (ViewGroup) ((ViewGroup) windows.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String count(ImageWindows windows) {
        // The page count sits at child 2 and shows only when there is more than one image. Null
        // means it is hidden.
        TextView count = (TextView) root(windows).getChildAt(2);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }

    private static ViewPager pager(ImageWindows windows) {
        return (ViewPager) root(windows).getChildAt(0);
    }

    /** Picasso hands finished loads over in batches after a short delay, so the clock must move on. */
    private static void waitForPicasso(String what, java.util.function.BooleanSupplier loaded) {
        waitFor(what, () -> {
            idleFor(250);
            return loaded.getAsBoolean();
        });
    }

    /**
     * Writes a 100 by 100 PNG of a QR code of the name into the cache dir, giving the viewer a
     * real local image. try-with-resources closes the stream.
     */
    private File imageFile(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            QRcodeUtils.createQRImage(name, null, 100, 100).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void imageViewerPagesThroughUrlsPathsAndResources() throws IOException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(server.baseUrl() + "img/shop-103-1.png",
                server.baseUrl() + "img/shop-103-2.png", server.baseUrl() + "img/shop-103-3.png"));
        // Opening at index 2 of three URLs shows "3/3". The first page has no drawable yet while
        // the third loads, and it loads after the pager moves there and "1/3" shows.
        ImageWindows.showImageUrls(caller, urls, 2);
        ImageWindows fromUrls = follow(caller, ImageWindows.class);
        assertEquals(3, pages(fromUrls).size());
        assertEquals(2, pager(fromUrls).getCurrentItem());
        assertEquals("3/3", count(fromUrls));
        waitForPicasso("third image", () -> photo(pages(fromUrls).get(2)).getDrawable() != null
                && pages(fromUrls).get(2).getChildAt(1).getVisibility() == View.GONE);
        assertNull(photo(pages(fromUrls).get(0)).getDrawable());
        pager(fromUrls).setCurrentItem(0);
        assertEquals("1/3", count(fromUrls));
        waitForPicasso("first image", () -> photo(pages(fromUrls).get(0)).getDrawable() != null);

        ArrayList<String> paths = new ArrayList<>(Arrays.asList(imageFile("a.png").getPath(), imageFile("b.png").getPath()));
        // Local paths load after a plain idle, with no Picasso wait, and they hide the indicator
        // the same way.
        ImageWindows.showImagePaths(caller, paths, 0);
        ImageWindows fromPaths = follow(caller, ImageWindows.class);
        assertEquals("1/2", count(fromPaths));
        idle();
        assertTrue(photo(pages(fromPaths).get(0)).getDrawable() != null);
        assertEquals(View.GONE, pages(fromPaths).get(0).getChildAt(1).getVisibility());

        // Resource ids are shown as given, and the call with a single id hides the count.
        ImageWindows.showImageResids(caller, new int[]{R.mipmap.ic_collect, R.mipmap.ic_collect_on}, 1);
        ImageWindows fromRes = follow(caller, ImageWindows.class);
        assertEquals("2/2", count(fromRes));
        assertEquals(R.mipmap.ic_collect_on, drawableRes(photo(pages(fromRes).get(1))));

        ImageWindows.showImageResid(caller, R.mipmap.ic_collect);
        ImageWindows single = follow(caller, ImageWindows.class);
        assertNull(count(single));
        assertEquals(R.mipmap.ic_collect, drawableRes(photo(pages(single).get(0))));
    }

    @Test
    public void deleteInTheViewerReturnsThePathToTheCaller() throws IOException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String path = imageFile("receipt.png").getPath();
        // With delete allowed, the viewer is started for a result and gains a fourth child, the
        // delete button. Clicking it finishes with RESULT_OK and the shown path in DELETE_PATH. A
        // URL is returned the same way, and without delete the layout keeps three children.
        ImageWindows.showImagePath(caller, path, true);
        assertEquals(ImageWindows.REQUEST_CODE, shadowOf(caller).getNextStartedActivityForResult().requestCode);
        ImageWindows windows = follow(caller, ImageWindows.class);
        assertNull(count(windows));
        TextView delete = (TextView) root(windows).getChildAt(3);
        assertEquals("删除", delete.getText().toString());
        click(delete);
        assertTrue(windows.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(windows).getResultCode());
        assertEquals(path, shadowOf(windows).getResultIntent().getStringExtra(ImageWindows.DELETE_PATH));

        String url = server.baseUrl() + "img/shop-101-1.png";
        ImageWindows.showImageUrl(caller, url, true);
        ImageWindows remote = follow(caller, ImageWindows.class);
        click(root(remote).getChildAt(3));
        assertEquals(url, shadowOf(remote).getResultIntent().getStringExtra(ImageWindows.DELETE_PATH));

        ImageWindows.showImageUrl(caller, url, false);
        ImageWindows noDelete = follow(caller, ImageWindows.class);
        assertEquals(3, root(noDelete).getChildCount());
    }
}
