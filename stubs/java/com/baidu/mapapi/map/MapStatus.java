// Stand-in for the Baidu map SDK (stubs/, not the real library): the map's view state (zoom level).
package com.baidu.mapapi.map;

public class MapStatus {

    MapStatus() {
    }

    public static class Builder {

        public Builder zoom(float zoom) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus();
        }
    }
}
