// Stand-in for the Baidu map SDK POI search (stubs/, not the real library): a place's details; the address is null when the place has none.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    String address;

    public String getAddress() {
        return address;
    }
}
