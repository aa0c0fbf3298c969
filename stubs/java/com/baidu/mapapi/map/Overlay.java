// Stand-in for the Baidu map SDK (stubs/, not the real library): something drawn on the map; remove() takes it off.
package com.baidu.mapapi.map;

public class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
