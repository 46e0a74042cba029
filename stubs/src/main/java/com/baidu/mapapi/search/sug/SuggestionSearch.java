// Stand-in for Baidu's place suggestion search: answers on the main thread from the stand-in's place table.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Places whose name or address holds the keyword, those in the option's city first. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult result = new SuggestionResult();
        List<PlaceTable.Place> inCity = PlaceTable.inCity(option.city);
        List<PlaceTable.Place> ordered = new ArrayList<>(inCity);
        for (PlaceTable.Place p : PlaceTable.PLACES) {
            if (!inCity.contains(p)) {
                ordered.add(p);
            }
        }
        // Baidu's suggestions come from its online service; here a plain substring test runs over
        // the place table, and a null or blank keyword matches nothing, so the result is
        // RESULT_NOT_FOUND.
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        for (PlaceTable.Place p : ordered) {
            if (!keyword.isEmpty() && (p.name.contains(keyword) || p.fullAddress().contains(keyword))) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = p.name;
                info.city = p.city;
                info.district = p.district;
                info.pt = new LatLng(p.location.latitude, p.location.longitude);
                result.suggestions.add(info);
            }
        }
        if (result.suggestions.isEmpty()) {
            result.error = SuggestionResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
