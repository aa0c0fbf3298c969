// Stand-in for the Baidu map SDK POI search (stubs/, not the real library): indoor results; the stand-in has no indoor places and never sends one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
