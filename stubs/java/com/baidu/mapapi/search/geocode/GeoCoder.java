// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served here): reverse geocoding
// answered from the same local place list as SuggestionSearch (all of it, through an empty keyword)
// instead of the online service: the places within 50 km of the point, nearest first, at most 10,
// each with its city and district as the address.
package com.baidu.mapapi.search.geocode;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        SuggestionSearch all = SuggestionSearch.newInstance();
        all.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult result) {
                List<PoiInfo> near = new ArrayList<>();
                for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                    if (distance(option.location, info.pt) <= 50000) {
                        PoiInfo poi = new PoiInfo();
                        poi.name = info.key;
                        poi.address = info.city + info.district;
                        poi.location = info.pt;
                        near.add(poi);
                    }
                }
                Collections.sort(near, new Comparator<PoiInfo>() {
                    @Override
                    public int compare(PoiInfo a, PoiInfo b) {
                        return Float.compare(distance(option.location, a.location), distance(option.location, b.location));
                    }
                });
                if (listener != null) {
                    // Built from the nearby places alone: unlike the Baidu result, no address of
                    // the point itself is given.
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(
                            new ArrayList<>(near.subList(0, Math.min(10, near.size())))));
                }
            }
        });
        all.requestSuggestion(new SuggestionSearchOption().keyword(""));
        all.destroy();
        return true;
    }

    /** Metres between two points. */
    private static float distance(LatLng from, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }

    public void destroy() {
        listener = null;
    }
}
