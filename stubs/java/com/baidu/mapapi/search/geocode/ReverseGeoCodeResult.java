// Stand-in for the Baidu map SDK search (stubs/, not the real library).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /**
     * Only province, city and district are kept here, while the SDK's address component also
     * carries the street and street number.
     */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;

        @Override
        public String toString() {
            return province + " " + city + " " + district;
        }
    }

    LatLng location;
    String address;
    AddressComponent addressDetail;
    String businessCircle;
    List<PoiInfo> poiList;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    /** The places near the point, nearest first. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
