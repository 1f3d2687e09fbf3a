// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served here): suggestion callback.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
