// Stand-in for the Baidu map SDK geocoder (stubs/, not the real library), answering from the places in
// assets/baidu_poi.json (see com.baidu.mapapi.PoiData). geocode, in the given city: the middle of the
// district the address names, else a place whose name or address matches it, else the middle of the
// district the address lies in, else the middle of the city; RESULT_NOT_FOUND for a city with no places.
// reverseGeoCode: the places within 10 km, nearest first (at most 10), and the nearest one's
// province/city/district. Results reach the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.PoiData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private static final double NEAR_RADIUS = 10000;
    private static final int NEAR_MAX = 10;

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Frees the geocoder: answers still pending no longer reach the listener. */
    public void destroy() {
        listener = null;
    }

    public void geocode(final GeoCodeOption option) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GeoCodeResult result = geocode(PoiData.get(), option.city, option.address);
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
    }

    public void reverseGeoCode(final ReverseGeoCodeOption option) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReverseGeoCodeResult result = reverseGeoCode(PoiData.get(), option.location);
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    private static GeoCodeResult geocode(List<PoiData.Place> places, String city, String address) {
        GeoCodeResult result = new GeoCodeResult();
        result.address = address;
        List<PoiData.Place> inCity = new ArrayList<>();
        for (PoiData.Place p : places) {
            if (PoiData.sameCity(p.city, city)) {
                inCity.add(p);
            }
        }
        if (inCity.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        String text = address == null ? "" : address.trim();
        if (text.length() != 0) {
            // a district name ("天河区" or "天河"): the middle of its places
            List<PoiData.Place> inDistrict = new ArrayList<>();
            for (PoiData.Place p : inCity) {
                if (p.district.equals(text) || p.district.startsWith(text)) {
                    inDistrict.add(p);
                }
            }
            if (!inDistrict.isEmpty()) {
                result.location = middle(inDistrict);
                return result;
            }
            // a place: its name or address
            for (PoiData.Place p : inCity) {
                if (p.name.contains(text) || text.contains(p.name)
                        || (p.address.length() != 0 && (p.address.contains(text) || text.contains(p.address)))) {
                    result.location = new LatLng(p.lat, p.lng);
                    return result;
                }
            }
            // an address in a known district
            for (PoiData.Place p : inCity) {
                if (text.contains(p.district)) {
                    inDistrict.add(p);
                }
            }
            if (!inDistrict.isEmpty()) {
                result.location = middle(inDistrict);
                return result;
            }
        }
        result.location = middle(inCity);
        return result;
    }

    private static LatLng middle(List<PoiData.Place> places) {
        double lat = 0;
        double lng = 0;
        for (PoiData.Place p : places) {
            lat += p.lat;
            lng += p.lng;
        }
        return new LatLng(lat / places.size(), lng / places.size());
    }

    private static ReverseGeoCodeResult reverseGeoCode(List<PoiData.Place> places, LatLng location) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = location;
        List<PoiData.Place> near = PoiData.nearest(places, location.latitude, location.longitude, NEAR_RADIUS, NEAR_MAX);
        if (near.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        PoiData.Place nearest = near.get(0);
        result.address = (nearest.province.equals(nearest.city) ? "" : nearest.province) + nearest.city + nearest.district;
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = nearest.province;
        detail.city = nearest.city;
        detail.district = nearest.district;
        result.addressDetail = detail;
        result.businessCircle = nearest.name;
        List<PoiInfo> poiList = new ArrayList<>();
        for (PoiData.Place p : near) {
            poiList.add(p.toPoiInfo());
        }
        result.poiList = poiList;
        return result;
    }
}
