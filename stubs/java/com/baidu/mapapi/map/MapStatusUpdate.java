// Stand-in for the Baidu map SDK (stubs/, not the real library): a change of the map status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
