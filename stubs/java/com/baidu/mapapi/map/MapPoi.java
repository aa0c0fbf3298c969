// Stand-in for the Baidu map SDK (stubs/, not the real library): a place the user tapped on the map (see BaiduMap.performMapPoiClick).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {

    private final String uid;
    private final String name;
    private final LatLng position;

    public MapPoi(String uid, String name, LatLng position) {
        this.uid = uid;
        this.name = name;
        this.position = position;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
