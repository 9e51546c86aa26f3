/*
 * Stand-in for AMap's POI search (the search SDK is not served). There is no search service to
 * ask, so an asynchronous search answers on the main thread with the points set for its keyword by
 * the system property "amap.poi.<keyword>" ("title,lat,lon;..."), none when it is unset.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    /** AMap's success code. */
    static final int CODE_OK = 1000;

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> pois = new ArrayList<>();
        String setting = System.getProperty("amap.poi." + query.keyword, "");
        for (String entry : setting.split(";")) {
            String[] parts = entry.split(",");
            if (parts.length == 3) {
                pois.add(new PoiItem(parts[0], new LatLonPoint(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]))));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    int from = Math.min(query.pageNum * query.pageSize, pois.size());
                    int to = Math.min(from + query.pageSize, pois.size());
                    listener.onPoiSearched(new PoiResult(query, new ArrayList<>(pois.subList(from, to))), CODE_OK);
                }
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;
        int pageNum;
        boolean cityLimit;

        public Query(String keyword, String category, String city) {
            // Category and city are dropped, unlike AMap's query, which uses them to narrow the
            // search; here the keyword alone picks the system property.
            this.keyword = keyword;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public boolean isCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }
}
