/*
 * Shows a paged list of shops around a latitude/longitude pair, with a header view that displays
 * the position and address. The coordinates start at fixed defaults and are replaced in one of two
 * ways: by a location event, or by geocoding a city and address picked through CitySelectActivity.
 * Each replacement updates the header and reloads the list from the first page, because
 * getRequestParams reads lat and lon each time it builds a request. On creation the fragment also
 * asks the server for a red packet and shows a dialog when the returned status is 0.
 */
package com.briralin.paireceipt.fragment;

import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.briralin.base.BaseListAdapter;
import com.briralin.base.BaseListFragment;
import com.briralin.base.event.EventReceiver;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.utils.LogUtils;
import com.briralin.location.LocationUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.adapter.IndexAdapter;
import com.briralin.paireceipt.bean.RedBag;
import com.briralin.paireceipt.bean.Shop;
import com.briralin.paireceipt.widget.IndexHeadView;
import com.briralin.paireceipt.widget.NewPeopleDialog;
import com.briralin.paireceipt.utils.Constants;
import com.briralin.paireceipt.activity.CitySelectActivity;

public class IndexFragment extends BaseListFragment<Shop> {
    private IndexHeadView indexHeadView;
    /**
     * Defaults used by the first getData(true) in onViewCreated, until an event or a geocode
     * result replaces them.
     */
    private double lat = 22.983207;
    private double lon = 113.466321;
    private GeoCoder geoCoder;
    /**
     * Receives the results of searchAddress. Only a NO_ERROR result moves the coordinates, so a
     * failed search keeps the previous position and list. Reverse geocode results are only logged.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            LogUtils.err("taggg.error=" + geoCodeResult.error);
            LogUtils.err("taggg.getLocation=" + geoCodeResult.getLocation());
            LogUtils.err("taggg.getAddress=" + geoCodeResult.getAddress());
            if (geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                lat = geoCodeResult.getLocation().latitude;
                lon = geoCodeResult.getLocation().longitude;
                indexHeadView.setLocation(lat, lon);
                getData(true);
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            LogUtils.err("taggg2.error=" + reverseGeoCodeResult.error);
            LogUtils.err("taggg2.getAddress=" + reverseGeoCodeResult.getAddress());
            LogUtils.err("taggg2.getAddressDetail=" + reverseGeoCodeResult.getAddressDetail());
            LogUtils.err("taggg2.getBusinessCircle=" + reverseGeoCodeResult.getBusinessCircle());
            LogUtils.err("taggg2.getPoiList=" + reverseGeoCodeResult.getPoiList());
            LogUtils.err("taggg2.getLocation=" + reverseGeoCodeResult.getLocation());

        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getAdapter also creates the header lazily, so whichever runs first builds it and the
        // other reuses the same instance the adapter shows.
        if (null == indexHeadView) {
            indexHeadView = new IndexHeadView(context);
        }
        // The getData(true) call below does not wait for this request, so it queries with whatever
        // lat and lon hold now, which are the defaults on a fresh fragment.
        LocationUtils.getLocation(context,IndexFragment.class.getSimpleName());
        initView();
        getData(true);
        findNew();
        // Registration comes after the first load; later coordinate events from onReceiveEvent
        // then trigger fresh loads.
        registerEventBus(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && null != indexHeadView) {
            indexHeadView.totalBack();
        }
    }

    @Override
    public BaseListAdapter<Shop, ?> getAdapter() {
        // This may run before onViewCreated, so the header is created here if it is still null.
        if (null == indexHeadView) {
            indexHeadView = new IndexHeadView(context);
        }
        IndexAdapter indexAdapter = new IndexAdapter();
        indexAdapter.setHeaderView(indexHeadView);
        return indexAdapter;
    }

    @Override
    public RequestParams getRequestParams() {
        // lat and lon are read each time a request is built, so a coordinate change followed by
        // getData(true) queries around the new point.
        RequestParams requestParams = new RequestParams(Constants.URL_SHOP_FIND_PAGE);
        requestParams.addParamter("lat", lat + "");
        requestParams.addParamter("lng", lon + "");
        //周边距离
        requestParams.addParamter("distance", "9000000");
        return requestParams;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (null != indexHeadView) {
            indexHeadView.totalBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // geoCoder stays null until searchAddress runs at least once, hence the check.
        if (geoCoder != null) geoCoder.destroy();
    }

    @Override
    public void onReceiveEvent(EventReceiver eventReceiver) {
        super.onReceiveEvent(eventReceiver);
        // The event map carries a location object under "location" and a city under "city".
        // Coordinates and header change before getData(true), so the reload uses the new point.
        if (eventReceiver.getAction() == 145) {
            BDLocation location = (BDLocation) eventReceiver.getMap().get("location");
            lat = location.getLatitude();
            lon = location.getLongitude();
            indexHeadView.setLocation(lat, lon);
            indexHeadView.setAddress("" + eventReceiver.getMap().get("city"));
            getData(true);
        } else if (eventReceiver.getAction() == CitySelectActivity.ACTION_SELECT) {
            // s_name must split on single spaces into at least three parts. For "A B C", the
            // header shows C and the geocoder searches address C in city B.
            String text = eventReceiver.getMap().get("s_name").toString();
            LogUtils.err("text=" + text);
            String[] regionNames = text.split(" ");
            for (String s : regionNames) {
                LogUtils.err("s=" + s);
            }
            indexHeadView.setAddress(regionNames[2]);
            searchAddress(regionNames[1], regionNames[2]);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Runs after the base view exists and before the first getData call.
        getPullToRefreshRecyclerView().setIsEmpty(false);
    }


    private void findNew() {
        RequestParams requestParams = new RequestParams(Constants.URL_USER_RED_PACKET_FIND_NEW);
        HttpUtils.getInstance().get(requestParams, new CommonCallback<RedBag>() {
            @Override
            public void onSuccess(RedBag response, String responseStr) {
                // The dialog appears only when the response, its data and a status of 0 are all
                // present. Otherwise the callback does nothing.
                if (null != response) {
                    if (null != response.getData()) {
                        if (response.getData().getStatus() == 0) {
                            NewPeopleDialog newPeopleDialog = new NewPeopleDialog(IndexFragment.this.context);
                            newPeopleDialog.setRedBag(response.getData());
                            newPeopleDialog.showDialog();
                        }
                    }
                }
            }
        });
    }

    private void searchAddress(String city, String address) {
        SDKInitializer.initialize(context.getApplicationContext());//注意：所有使用地图SDK的功能前都需要调用此方法初始化
        GeoCodeOption geoCodeOption = new GeoCodeOption();
        geoCodeOption.city(city);
        geoCodeOption.address(address);
        // Each search creates a new GeoCoder and frees the one before; all results go to the shared listener.
        if (geoCoder != null) geoCoder.destroy();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(listener);
        // The result arrives later in listener.onGetGeoCodeResult, which sets the coordinates,
        // updates the header and reloads the list.
        geoCoder.geocode(geoCodeOption);
    }

}
