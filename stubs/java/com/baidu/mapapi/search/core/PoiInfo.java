// Stand-in for the Baidu map SDK search (stubs/, not the real library): one place in a result.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String uid;
    public String name;
    public String address;
    public LatLng location;

    @Override
    public String toString() {
        return name + " (" + address + ")";
    }
}
