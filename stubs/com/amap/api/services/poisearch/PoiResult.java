/*
 * Stand-in for AMap search's result (the search SDK is not served): the query it answers and its
 * points.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {

    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    /** Cities suggested for a keyword found elsewhere: none without the search service. */
    public List<String> getSearchSuggestionCitys() {
        return new ArrayList<>();
    }
}
