/*
 * Checks the app's HTTP layer against the test server: which callback each kind of answer reaches,
 * how RequestParams places the token and parameters in GET and POST requests, which answers
 * getWithCache stores, and how a list screen handles its empty state, the end of its data and the
 * pull gesture. Probe records which callback methods ran. get sends a request and returns its
 * Probe, and await blocks until a callback has run. drag builds touch gestures from raw
 * MotionEvents and sends them straight to the PullToRefreshRecyclerView.
 */
package com.briralin.paireceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.briralin.base.data.DBManager;
import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.Methord;
import com.briralin.base.http.RequestParams;
import com.briralin.base.widget.recyclerview.PullToRefreshRecyclerView;
import com.briralin.paireceipt.activity.BizLstActivity;
import com.briralin.paireceipt.bean.MenuLst;
import com.briralin.paireceipt.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Requests, result codes, the JSON cache and the list screens' paging and pull gesture. */
public class HttpRulesTest extends AppTest {

    /** Records which callback method ran. */
    private static class Probe extends CommonCallback<BaseBean<Object>> {
        /**
         * Each callback appends one entry in the order it ran; await joins them with commas, so a
         * request that reached two callbacks would fail the comparison.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(BaseBean<Object> response, String body) {
            calls.add("success");
        }

        @Override
        public void onOtherResult(BaseBean<Object> response) {
            calls.add("other");
        }

        @Override
        public void onError(Exception e) {
            calls.add("error");
        }
    }

    /**
     * params alternate name and value, so get(url, "id", "nope") adds the single parameter
     * id=nope; an odd count runs past the end of the array at params[i + 1].
     */
    private static Probe get(String url, String... params) {
        RequestParams p = new RequestParams(url);
        for (int i = 0; i < params.length; i += 2) p.addParamter(params[i], params[i + 1]);
        Probe probe = new Probe();
        HttpUtils.getInstance().get(p, probe);
        return probe;
    }

    /**
     * Waits only until the first callback has run, then requires the recorded calls to equal
     * exactly that one name.
     */
    private static void await(Probe probe, String call) {
        waitFor(call, () -> !probe.calls.isEmpty());
        assertEquals(call, String.join(",", probe.calls));
    }

    @Test
    public void resultCodesReachTheirCallbacks() {
        signIn("13800000000");
        launch(BizLstActivity.class);
        await(get(Constants.URL_USER_FIND_MY), "success");

        // An id the server does not know gets an answer with a code other than success, which goes
        // to onOtherResult and shows the server's message as a toast.
        Probe refused = get(Constants.URL_USER_RED_PACKET_RECEIVE, "id", "nope");
        await(refused, "other");
        assertEquals("红包不存在", ShadowToast.getTextOfLatestToast());

        // An unknown path and a port where nothing listens both end in onError with the same
        // network toast; the toast is reset between them so the second assert cannot pass on the
        // first toast.
        Probe missing = get(server.baseUrl() + "api/open/nothing");
        await(missing, "error");
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        await(get("http://127.0.0.1:1/api/open/data/findIndexMenu"), "error");
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());

        // checkResult returns 1 for code 1001 and 2 both for a body that is not JSON and for any
        // other code; in the last case the message field is toasted.
        assertEquals(1, HttpUtils.getInstance().checkResult("{\"code\":\"1001\"}", "u"));
        assertEquals(2, HttpUtils.getInstance().checkResult("not json", "u"));
        assertEquals(2, HttpUtils.getInstance().checkResult("{\"code\":\"1002\",\"message\":\"不行\"}", "u"));
        assertEquals("不行", ShadowToast.getTextOfLatestToast());

        // Once the server has expired the token, the request clears DBManager.token and opens the
        // login-expired dialog; after another 200 ms of looper time the Probe still has no calls,
        // so none of its callbacks ran.
        server.expireToken("13800000000");
        Probe stale = get(Constants.URL_USER_FIND_MY);
        waitFor("login expired", () -> DBManager.token == null && ShadowDialog.getLatestDialog() != null);
        idleFor(200);
        assertTrue(stale.calls.isEmpty());
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录过期，请重新登录"));
    }

    @Test
    public void getPutsTokenAndParamsInTheQueryPostInTheForm() throws Exception {
        RequestParams p = new RequestParams(Constants.URL_FIND_CITY);
        p.addParamter("id", "440000");
        // A null value is left out, so the query holds only id=440000, and with no token the POST
        // form has a single part.
        p.addParamter("skip", (String) null);
        assertEquals("id=440000", p.getRequest(Methord.GET).url().query());
        Request post = p.getRequest(Methord.POST);
        assertEquals("POST", post.method());
        assertEquals(1, ((MultipartBody) post.body()).size());

        // With a token set, it is added to the GET query and becomes the first part of the POST
        // form, so the same params now give two parts.
        DBManager.token = "T0K";
        Request get = p.getRequest(Methord.GET);
        assertEquals("T0K", get.url().queryParameter("token"));
        assertEquals("440000", get.url().queryParameter("id"));
        RequestParams named = new RequestParams(Constants.URL_SHOP_FIND_PAGE);
        // Reserved characters, spaces, plus signs and non-ASCII text must come back unchanged from
        // queryParameter, which decodes what the request encoded.
        named.addParamter("ssName", "a&b=c d+中");
        assertEquals("a&b=c d+中", named.getRequest(Methord.GET).url().queryParameter("ssName"));
        MultipartBody form = (MultipartBody) p.getRequest(Methord.POST).body();
        assertEquals(2, form.size());
        Buffer first = new Buffer();
        form.part(0).body().writeTo(first);
        assertTrue(form.part(0).headers().get("Content-Disposition").contains("name=\"token\""));
        assertEquals("T0K", first.readUtf8());

        DBManager.token = null;
        // Even with no parameters and no token, the POST body still holds one part.
        MultipartBody empty = (MultipartBody) new RequestParams(Constants.URL_LOGIN).getRequest(Methord.POST).body();
        assertEquals(1, empty.size());
    }

    @Test
    public void getWithCacheStoresSuccessfulBodiesUnderTheirUrl() {
        launch(BizLstActivity.class);
        RequestParams menu = new RequestParams(Constants.URL_FIND_INDEX_MENU);
        // The cache key is the full GET URL, query included, so the test computes it the same way
        // before the call.
        String menuUrl = menu.getRequest(Methord.GET).url().toString();
        Probe probe = new Probe();
        HttpUtils.getInstance().getWithCache(menu, probe);
        await(probe, "success");
        // A successful answer is stored and can be read back as a MenuLst; the test server's menu
        // has 10 entries.
        assertEquals(10, DBManager.getCache(menuUrl, MenuLst.class).getData().size());

        RequestParams city = new RequestParams(Constants.URL_FIND_CITY);
        city.addParamter("id", "999");
        String cityUrl = city.getRequest(Methord.GET).url().toString();
        probe = new Probe();
        HttpUtils.getInstance().getWithCache(city, probe);
        // An answer with a non-success code reaches onOtherResult and leaves nothing in the JSON
        // cache under its URL.
        await(probe, "other");
        assertNull(DBManager.getInstance().findJsonCache(cityUrl));

        RequestParams plain = new RequestParams(Constants.URL_FIND_CITY);
        plain.addParamter("id", "440000");
        probe = new Probe();
        // Plain get writes nothing to the cache even when it succeeds.
        HttpUtils.getInstance().get(plain, probe);
        await(probe, "success");
        assertNull(DBManager.getInstance().findJsonCache(plain.getRequest(Methord.GET).url().toString()));
    }

    /**
     * A positive distance pulls down from 50 px below the top and a negative one pulls up from 50
     * px above the bottom. The moves go to 0, 10 %, 50 % and 100 % of the distance and then
     * release; a drag of -400 on a 1000 px view starts at y 950 and ends at y 550.
     */
    private static void drag(PullToRefreshRecyclerView ptr, float distance) {
        float x = ptr.getWidth() / 2f;
        float y = distance > 0 ? 50 : ptr.getHeight() - 50;
        long t = SystemClock.uptimeMillis();
        float[][] moves = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 0.1f},
            {MotionEvent.ACTION_MOVE, 0.5f}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}};
        for (float[] m : moves) {
            // Each event's time is 20 ms after the previous one; the float action codes are cast
            // back to int.
            MotionEvent e = MotionEvent.obtain(t, t += 20, (int) m[0], x, y + distance * m[1], 0);
            ptr.dispatchTouchEvent(e);
            // Recycled right after dispatch, so no obtained event stays out of the pool.
            e.recycle();
        }
    }

    @Test
    public void listScreenPagingEndAndEmptyState() {
        // Category 99 has no shops, so only the empty-state text shows; category 6 further down
        // has two.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BizLstActivity.class).putExtra("id", "99");
        BizLstActivity empty = launch(BizLstActivity.class, intent);
        PullToRefreshRecyclerView ptr = empty.findViewById(R.id.pulltoRefreshRecyclerView);
        waitFor("empty state", () -> shownTexts(ptr).contains("暂无数据"));

        intent.putExtra("id", "6");
        BizLstActivity two = launch(BizLstActivity.class, intent);
        PullToRefreshRecyclerView list = two.findViewById(R.id.pulltoRefreshRecyclerView);
        waitFor("two shops", () -> two.adapter.getRelItemCount() == 2);
        assertFalse(shownTexts(list).contains("暂无数据"));
        ShadowToast.reset();
        // A short pull up of 100 px must not load more, so no toast appears and no refresh starts;
        // at 400 px it tries to load more and, with both shops already shown, shows the
        // end-of-data toast.
        drag(list, -100);
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(list.isRefreshing());
        drag(list, -400);
        idle();
        assertEquals("到底啦，亲~", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isRefreshing());
        // Scrolls to the top first so the pull down starts a refresh and not a scroll.
        list.getRecyclerView().scrollToPosition(0);
        idleFor(100);
        drag(list, 400);
        assertTrue(list.isRefreshing()); // the answer has not been handled yet
        waitFor("reloaded", () -> !list.isRefreshing());
        // The reload replaces the list instead of appending to it, so the count stays at 2.
        assertEquals(2, two.adapter.getRelItemCount());
    }
}
