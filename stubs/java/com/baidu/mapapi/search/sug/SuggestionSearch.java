// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served here): place suggestions
// for a keyword, answered from a small local place list instead of the online service. Places whose
// name holds the keyword are returned, those in the option's city first.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    /** name, city, district, latitude, longitude */
    private static final Object[][] PLACES = {
            {"西湖风景名胜区", "杭州市", "西湖区", 30.2590, 120.1490},
            {"杭州东站", "杭州市", "上城区", 30.2906, 120.2126},
            {"杭州火车站", "杭州市", "上城区", 30.2437, 120.1827},
            {"杭州萧山国际机场", "杭州市", "萧山区", 30.2295, 120.4344},
            {"武林广场", "杭州市", "拱墅区", 30.2713, 120.1630},
            {"西溪国家湿地公园", "杭州市", "西湖区", 30.2700, 120.0630},
            {"浙江大学紫金港校区", "杭州市", "西湖区", 30.3050, 120.0860},
            {"灵隐寺", "杭州市", "西湖区", 30.2410, 120.1010},
            {"杭州奥体中心", "杭州市", "滨江区", 30.2290, 120.2300},
            {"钱江新城", "杭州市", "上城区", 30.2450, 120.2110},
            {"浙江省人民医院", "杭州市", "拱墅区", 30.2790, 120.1650},
            {"杭州图书馆", "杭州市", "上城区", 30.2490, 120.2050},
            {"北京站", "北京市", "东城区", 39.9029, 116.4270},
            {"天安门广场", "北京市", "东城区", 39.9031, 116.3976},
            {"上海火车站", "上海市", "静安区", 31.2497, 121.4555},
            {"外滩", "上海市", "黄浦区", 31.2400, 121.4900},
    };

    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<>();
        List<SuggestionResult.SuggestionInfo> others = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (!((String) place[0]).contains(option.keyword)) {
                continue;
            }
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = (String) place[0];
            info.city = (String) place[1];
            info.district = (String) place[2];
            info.pt = new LatLng((Double) place[3], (Double) place[4]);
            (option.city != null && info.city.startsWith(option.city) ? inCity : others).add(info);
        }
        inCity.addAll(others);
        // The listener is called before requestSuggestion returns, unlike the Baidu SDK, whose
        // online request answers later on its callback.
        if (listener != null) {
            listener.onGetSuggestionResult(new SuggestionResult(inCity));
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
