/*
 * Drives a home screen: it fills a rotating banner, a cashback total, an icon menu, three
 * single-image ads, a nearby-shop list and a new-user red packet dialog, each from its own HTTP
 * request started in onViewCreated. All requests run in parallel, and each callback updates only
 * its own view and field, so they can finish in any order. The coordinates in lat/lon are shared
 * state: they start at fixed defaults and are replaced by a location event or by geocoding a
 * picked city. Each replacement reloads the shop list, and the menu and search screens read the
 * same coordinates when launched. Banner lists are kept from the responses so the click handlers
 * can open the matching shop detail or web page.
 */
package com.briralin.paireceipt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.briralin.base.BaseFragment;
import com.briralin.base.event.EventReceiver;
import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.base.utils.FullWidthTransformation;
import com.briralin.base.utils.LogUtils;
import com.briralin.base.widget.recyclerview.RecycleViewDivider;
import com.briralin.location.LocationUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.activity.BizDetailActivity;
import com.briralin.paireceipt.activity.BizLstActivity;
import com.briralin.paireceipt.activity.CitySelectActivity;
import com.briralin.paireceipt.activity.QRcodeActivity;
import com.briralin.paireceipt.activity.SearchShopActivity;
import com.briralin.paireceipt.activity.WebViewActivity;
import com.briralin.paireceipt.adapter.IndexAdapter;
import com.briralin.paireceipt.bean.Banner;
import com.briralin.paireceipt.bean.MenuLst;
import com.briralin.paireceipt.bean.RedBag;
import com.briralin.paireceipt.bean.Shop;
import com.briralin.paireceipt.widget.MenuPagerView;
import com.briralin.paireceipt.widget.NewPeopleDialog;
import com.briralin.widget.BannerPagerView;
import com.briralin.widget.MyLinearLayoutManager;
import com.briralin.paireceipt.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexFragmentBackup extends BaseFragment {

    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.textView_fee)
    TextView textViewFee;

    @BindView(R.id.bannerPagerView1)
    BannerPagerView bannerPagerView1;

    @BindView(R.id.menuPagerView)
    MenuPagerView menuPagerView;

    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.iv_ad3)
    ImageView ivAd3;
    @BindView(R.id.iv_ad4)
    ImageView ivAd4;

    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;


    /**
     * Created in initView and refilled from each findShop response, so initView must run before
     * any shop request can answer.
     */
    private IndexAdapter iAdapter;

    /**
     * Menu entries from the last findIndexMenu response; the menu click handler indexes this list
     * by position, so its order must match the list handed to menuPagerView.
     */
    private List<MenuLst> menuLsts;
    private String baboutId;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_index;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocationUtils.getLocation(context, IndexFragmentBackup.class.getSimpleName());
        initView();

        findBanner();//轮播广告
        totalBack();//总返现
        findIndexMenu();//携带图片的菜单
        findBanner0();
        findBanner7();
        findBanner8();

        findShop();//列表店铺
        findNew();//红包

        // Registered after the requests start; onReceiveEvent handles the location and
        // city-selection actions.
        registerEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the geocoder made by searchAddress; it stays null if no city was ever picked,
        // hence the check.
        if (geoCoder != null) geoCoder.destroy();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes the cashback total each time the fragment becomes visible; with onResume this
        // may send two requests in a row, and each answer just overwrites the text.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            totalBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        totalBack();
    }

    @Override
    public void onReceiveEvent(EventReceiver eventReceiver) {
        super.onReceiveEvent(eventReceiver);
        // The event map carries a BDLocation under "location" and a city name under "city".
        // lat/lon are set before findShop so the new request uses the new position.
        if (eventReceiver.getAction() == 145) {
            BDLocation location = (BDLocation) eventReceiver.getMap().get("location");
            lat = location.getLatitude();
            lon = location.getLongitude();
            tvAddress.setText("" + eventReceiver.getMap().get("city"));
            findShop();//列表店铺
        } else if (eventReceiver.getAction() == CitySelectActivity.ACTION_SELECT) {
            // The selected name is split on single spaces, and parts 1 and 2 are read. For "A B C"
            // the label shows "C" and C is geocoded inside city B. The name must therefore hold at
            // least three space-separated parts.
            String text = eventReceiver.getMap().get("s_name").toString();
            LogUtils.err("text=" + text);
            String[] regionNames = text.split(" ");
            for (String s : regionNames) {
                LogUtils.err("s=" + s);
            }
            tvAddress.setText(regionNames[2]);
            searchAddress(regionNames[1], regionNames[2]);
        }
    }

    /**
     * Default coordinates, used until a location event or geocode result replaces them; read by
     * findShop, the menu click handler and the search button.
     */
    private double lat = 22.983207;
    private double lon = 113.466321;

    private void initView() {
        recyclerView1.setLayoutManager(new MyLinearLayoutManager(context));
        recyclerView1.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL,
                1, ContextCompat.getColor(context, R.color.bg_grey)));
        iAdapter = new IndexAdapter();
        recyclerView1.setAdapter(iAdapter);

        // Makes the banner full screen width with half that height, a 2:1 box; for a 1080 px wide
        // display it is 1080 x 540.
        Display mDisplay = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mDisplay.getWidth(), mDisplay.getWidth() / 2);
        bannerPagerView1.setLayoutParams(params);

        bannerPagerView1.setPointIco(R.mipmap.ic_point_white2, R.mipmap.ic_point_white1);
        bannerPagerView1.setPointGravity(Gravity.RIGHT);
        bannerPagerView1.setOnBannerClickListener(new BannerPagerView.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // bannerLst is null until findBanner answers, so clicks before then do nothing. A
                // banner with a baboutId opens the shop detail; otherwise a non-empty bUrl opens
                // the web view; with neither the click is ignored.
                if (bannerLst != null && position < bannerLst.size()) {
                    Banner item = bannerLst.get(position);
                    if (!TextUtils.isEmpty(item.getBaboutId())) {
                        Intent intent = new Intent(context, BizDetailActivity.class);
                        intent.putExtra("id", item.getBaboutId());
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(item.getbUrl())) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", item.getbUrl());
                        startActivity(intent);
                    }
                }
            }
        });


        menuPagerView.setPointIco(R.mipmap.ic_point_menu0, R.mipmap.ic_point_menu1);
        menuPagerView.setOnMenuItemClickListener(new MenuPagerView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // The position is used directly as an index into menuLsts, and the current lat/lon
                // go along so the list screen can rank by distance.
                LogUtils.err("index=" + position);
                Intent intent = new Intent(context, BizLstActivity.class);
                intent.putExtra("id", menuLsts.get(position).getId());
                intent.putExtra("lng", lon);
                intent.putExtra("lat", lat);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.ll_search, R.id.iv_scan})
    public void onMyClick(View v) {
        Intent intent = new Intent();
        Class c = null;
        switch (v.getId()) {
            case R.id.ll_search:
                c = SearchShopActivity.class;
                intent.putExtra("lng", lon);
                intent.putExtra("lat", lat);
                break;
            case R.id.iv_scan:
                c = QRcodeActivity.class;
                break;
        }
        if (c != null) {
            intent.setClass(context, c);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_address)
    public void selectCity() {
        Intent intent = new Intent(context, CitySelectActivity.class);
        // Passes this class's simple name under "r_n" to the city picker.
        intent.putExtra("r_n", IndexFragmentBackup.class.getSimpleName());
        startActivity(intent);
    }

    private List<Banner> bannerLst;

    /**
     * Asks for page 1, up to 5 banners, of bType "6". The URL array keeps the order of bannerLst,
     * so a click position maps back to the same Banner. With null data, bannerLst becomes null and
     * the pager keeps whatever it showed.
     */
    private void findBanner() {
        RequestParams params = new RequestParams(Constants.URL_BANNER_FIND_BY_ALL);
        params.addParamter("bType", "6");
        params.addParamter("page", "1");
        params.addParamter("size", "5");
        HttpUtils.getInstance().get(params, new CommonCallback<Banner>() {
            @Override
            public void onSuccess(Banner response, String responseStr) {
                bannerLst = response.getData() == null ? null : response.getData().getContent();
                if (bannerLst != null) {
                    String[] urls = new String[bannerLst.size()];
                    for (int i = 0; i < bannerLst.size(); i++) {
                        urls[i] = bannerLst.get(i).getbPicUrl();
                    }
                    bannerPagerView1.addBannerUrls(urls);
                }
            }
        });
    }

    /**
     * Shows only the part before the first dot of the formatted amount; if getMoneyStr gave
     * "12.50", the label reads "12". Null data leaves the old text in place.
     */
    private void totalBack() {
        RequestParams params = new RequestParams(Constants.URL_WALLET_TOTAL_BACK);
        HttpUtils.getInstance().get(params, new CommonCallback<BaseBean<Double>>() {
            @Override
            public void onSuccess(BaseBean<Double> response, String responseStr) {
                if (response.getData() != null) {
                    String str = AndroidUtils.getMoneyStr(response.getData());
                    textViewFee.setText(str.split("\\.")[0]);
                }
            }
        });
    }


    private void findIndexMenu() {
        RequestParams params = new RequestParams(Constants.URL_FIND_INDEX_MENU);
        HttpUtils.getInstance().get(params, new CommonCallback<MenuLst>() {
            @Override
            public void onSuccess(MenuLst response, String responseStr) {
                // menuLsts may be null; the loop guard then skips all items and the pager receives
                // an empty list. Each map holds the "name" and "imgUrl" keys the menu view reads.
                menuLsts = response.getData();
                MenuLst item;
                List<Map<String, String>> lst = new ArrayList<>();
                for (int i = 0; menuLsts != null && i < menuLsts.size(); i++) {
                    item = menuLsts.get(i);
                    Map<String, String> map = new HashMap<>();
                    map.put("name", item.getName());
                    map.put("imgUrl", item.getImgUrl());
                    lst.add(map);
                }
                menuPagerView.addData(lst);
            }
        });
    }

    private List<Banner> bannerLst2;

    /**
     * Asks for a single banner of bType "0". On a non-empty result it loads the first picture into
     * ivAd, scaled by FullWidthTransformation. It keeps the list for onAd and shows the view;
     * otherwise it hides ivAd.
     */
    private void findBanner0() {
        RequestParams params = new RequestParams(Constants.URL_BANNER_FIND_BY_ALL);
        params.addParamter("bType", "0");
        params.addParamter("page", "1");
        params.addParamter("size", "1");
        HttpUtils.getInstance().get(params, new CommonCallback<Banner>() {
            @Override
            public void onSuccess(Banner response, String responseStr) {
                if (response.getData() != null && response.getData().getContent() != null && response.getData().getContent().size() != 0) {
                    Picasso.with(context).load(response.getData().getContent().get(0).getbPicUrl()).transform(new FullWidthTransformation(ivAd)).into(ivAd);
                    bannerLst2 = response.getData().getContent();
                    ivAd.setVisibility(View.VISIBLE);
                } else {
                    ivAd.setVisibility(View.GONE);
                }
            }
        });
    }

    private List<Banner> bannerLst3;

    /**
     * Same pattern as findBanner0 for bType "7", filling ivAd3 and bannerLst3 for onAd3.
     */
    private void findBanner7() {
        RequestParams params = new RequestParams(Constants.URL_BANNER_FIND_BY_ALL);
        params.addParamter("bType", "7");
        params.addParamter("page", "1");
        params.addParamter("size", "1");
        HttpUtils.getInstance().get(params, new CommonCallback<Banner>() {
            @Override
            public void onSuccess(Banner response, String responseStr) {
                if (response.getData() != null && response.getData().getContent() != null && response.getData().getContent().size() != 0) {
                    Picasso.with(context).load(response.getData().getContent().get(0).getbPicUrl()).transform(new FullWidthTransformation(ivAd3)).into(ivAd3);
                    bannerLst3 = response.getData().getContent();
                    ivAd3.setVisibility(View.VISIBLE);
                } else {
                    ivAd3.setVisibility(View.GONE);
                }
            }
        });
    }

    private List<Banner> bannerLst4;

    /**
     * Same pattern as findBanner0 for bType "8", filling ivAd4 and bannerLst4 for onAd4.
     */
    private void findBanner8() {
        RequestParams params = new RequestParams(Constants.URL_BANNER_FIND_BY_ALL);
        params.addParamter("bType", "8");
        params.addParamter("page", "1");
        params.addParamter("size", "1");
        HttpUtils.getInstance().get(params, new CommonCallback<Banner>() {
            @Override
            public void onSuccess(Banner response, String responseStr) {
                if (response.getData() != null && response.getData().getContent() != null && response.getData().getContent().size() != 0) {
                    Picasso.with(context).load(response.getData().getContent().get(0).getbPicUrl()).transform(new FullWidthTransformation(ivAd4)).into(ivAd4);
                    bannerLst4 = response.getData().getContent();
                    ivAd4.setVisibility(View.VISIBLE);
                } else {
                    ivAd4.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Uses the first stored banner with the same priority as the carousel: baboutId first, then
     * bUrl. Before the response arrives, or on an empty result, the click does nothing.
     */
    @OnClick(R.id.iv_ad)
    public void onAd() {

        if (bannerLst2 != null && bannerLst2.size() != 0) {
            Banner item = bannerLst2.get(0);
            if (!TextUtils.isEmpty(item.getBaboutId())) {
                Intent intent = new Intent(context, BizDetailActivity.class);
                intent.putExtra("id", item.getBaboutId());
                startActivity(intent);
            } else if (!TextUtils.isEmpty(item.getbUrl())) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", item.getbUrl());
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.iv_ad3)
    public void onAd3() {
        if (bannerLst3 != null && bannerLst3.size() != 0) {
            Banner item = bannerLst3.get(0);
            if (!TextUtils.isEmpty(item.getBaboutId())) {
                Intent intent = new Intent(context, BizDetailActivity.class);
                intent.putExtra("id", item.getBaboutId());
                startActivity(intent);
            } else if (!TextUtils.isEmpty(item.getbUrl())) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", item.getbUrl());
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.iv_ad4)
    public void onAd4() {
        if (bannerLst4 != null && bannerLst4.size() != 0) {
            Banner item = bannerLst4.get(0);
            if (!TextUtils.isEmpty(item.getBaboutId())) {
                Intent intent = new Intent(context, BizDetailActivity.class);
                intent.putExtra("id", item.getBaboutId());
                startActivity(intent);
            } else if (!TextUtils.isEmpty(item.getbUrl())) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", item.getbUrl());
                startActivity(intent);
            }
        }
    }

    /**
     * Requests the first page of up to 99 shops within the distance 9000000 of the current
     * lat/lon. It is sent again whenever the coordinates change, and each answer refills the
     * adapter.
     */
    private void findShop() {
        RequestParams params = new RequestParams(Constants.URL_SHOP_FIND_PAGE);
        params.addParamter("page", "1");
        params.addParamter("size", "99");
        params.addParamter("lat", "" + lat);
        params.addParamter("lng", "" + lon);
        params.addParamter("distance", "9000000");
        HttpUtils.getInstance().get(params, new CommonCallback<Shop>() {
            @Override
            public void onSuccess(Shop response, String responseStr) {
                iAdapter.addAll(response.getData().getContent(), true);
            }
        });

    }


    /**
     * Shows the new-user dialog only when the returned packet has status 0. A null response or
     * null data returns without showing anything.
     */
    private void findNew() {
        RequestParams params = new RequestParams(Constants.URL_USER_RED_PACKET_FIND_NEW);
        HttpUtils.getInstance().get(params, new CommonCallback<RedBag>() {
            @Override
            public void onSuccess(RedBag response, String responseStr) {
                if (response == null || response.getData() == null) {
                    return;
                }
                if (response.getData().getStatus() == 0) {
                    NewPeopleDialog dialog = new NewPeopleDialog(context);
                    dialog.setRedBag(response.getData());
                    dialog.showDialog();
                }
            }
        });
    }

    /**
     * Initialises the map SDK with the application context before making a GeoCoder. The previous
     * geocoder is destroyed first, so only one lives at a time. The result arrives asynchronously
     * in listener.
     */
    private void searchAddress(String region, String address) {
        SDKInitializer.initialize(context.getApplicationContext());
        GeoCodeOption geoCodeOption = new GeoCodeOption();
        geoCodeOption.city(region);
        geoCodeOption.address(address);
        if (geoCoder != null) geoCoder.destroy();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(listener);
        geoCoder.geocode(geoCodeOption);
    }

    private GeoCoder geoCoder;

    /**
     * On NO_ERROR the geocoded point replaces lat/lon and the shop list reloads. Any other error
     * is only logged, and the previous coordinates stay in use.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            LogUtils.err("taggg.error=" + result.error);
            LogUtils.err("taggg.getLocation=" + result.getLocation());
            LogUtils.err("taggg.getAddress=" + result.getAddress());
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                lat = result.getLocation().latitude;
                lon = result.getLocation().longitude;
                findShop();//列表店铺
            }
        }

        /**
         * 反编码
         */
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            LogUtils.err("taggg2.error=" + result.error);
            LogUtils.err("taggg2.getAddress=" + result.getAddress());
            LogUtils.err("taggg2.getAddressDetail=" + result.getAddressDetail());
            LogUtils.err("taggg2.getBusinessCircle=" + result.getBusinessCircle());
            LogUtils.err("taggg2.getPoiList=" + result.getPoiList());
            LogUtils.err("taggg2.getLocation=" + result.getLocation());
        }
    };

}
