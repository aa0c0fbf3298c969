// Stand-in for the Baidu map SDK POI search (stubs/, not the real library), answering from the places in
// assets/baidu_poi.json (see com.baidu.mapapi.PoiData). searchInCity: the places of the city whose name or
// address holds the keyword, in file order, cut into pages; searchPoiDetail: the place with that uid.
// RESULT_NOT_FOUND when nothing matches. Results reach the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Frees the search: answers still pending no longer reach the listener. */
    public void destroy() {
        listener = null;
    }

    public void searchInCity(final PoiCitySearchOption option) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = searchInCity(PoiData.get(), option);
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    public void searchPoiDetail(final PoiDetailSearchOption option) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PoiDetailResult result = new PoiDetailResult();
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                for (PoiData.Place p : PoiData.get()) {
                    if (p.uid.equals(option.uid)) {
                        result.error = SearchResult.ERRORNO.NO_ERROR;
                        result.address = p.address.length() == 0 ? null : p.address;
                        break;
                    }
                }
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
    }

    private static PoiResult searchInCity(List<PoiData.Place> places, PoiCitySearchOption option) {
        List<PoiData.Place> found = new ArrayList<>();
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        if (keyword.length() != 0) {
            for (PoiData.Place p : places) {
                if (PoiData.sameCity(p.city, option.city) && (p.name.contains(keyword) || p.address.contains(keyword))) {
                    found.add(p);
                }
            }
        }
        PoiResult result = new PoiResult();
        result.totalPageNum = (found.size() + option.pageCapacity - 1) / option.pageCapacity;
        int from = option.pageNum * option.pageCapacity;
        if (from >= found.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        List<PoiInfo> page = new ArrayList<>();
        for (PoiData.Place p : found.subList(from, Math.min(from + option.pageCapacity, found.size()))) {
            page.add(p.toPoiInfo());
        }
        result.allPoi = page;
        return result;
    }
}
