/*
 * Screen for picking a place on a map. initView wires up two callbacks: the location client's fix,
 * and the reverse geocoder's result with the nearby places. showPlace joins them by moving the map
 * to a point and starting a reverse geocode whose result fills the adapter. A place coming back
 * from the search screen through onActivityResult is pinned in the adapter before the same path
 * runs. The MapView gets the resume, pause and destroy calls passed on by hand, and the geocoder
 * is released with the activity.
 */
package com.torvinor.shuimian.help.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.adapter.MapAdapter;
import com.torvinor.shuimian.core.BaseActivity;
import com.privano.base.util.AppContext;
import com.privano.base.util.StatusBarUtil;
import com.zhouyou.recyclerview.XRecyclerView;

/**
 * 选择位置: the map centred on the device's location or on a searched place, with the places near it
 * (the searched one first). Submit returns the chosen place as the Parcelable extra "poiInfo".
 */
public class MapActivity extends BaseActivity {
    /**
     * Request code that picks out the search screen's reply in onActivityResult.
     */
    private static final int MAP_SEARCH = 1;

    @BindView(R.id.am_map)
    MapView amMap;
    @BindView(R.id.rv_chat)
    XRecyclerView rvPlaces;
    @BindView(R.id.am_location)
    ImageView am_location;
    @BindView(R.id.am_search)
    ImageView am_search;
    /**
     * Holds the listed places and the selected index that submit reads.
     */
    MapAdapter adapter;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private GeoCoder geoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK has to be initialized before the layout with its MapView is inflated.
        SDKInitializer.initialize(AppContext.getContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        applyStatusBar(false, 0, this);
        // Forces dark status bar icons after the base styling, so they stay readable over a light
        // map; below API 23 this call does nothing.
        StatusBarUtil.setLightMode(this, true);
        return R.layout.activity_map;
    }

    @Override
    protected void initView() {
        // The map controller comes from the bound MapView, so it is only available once the views
        // are bound.
        baiduMap = amMap.getMap();
        adapter = new MapAdapter(this, R.layout.item_map);
        rvPlaces.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are turned off because the list only ever shows the latest
        // reverse geocode result and has no pages.
        rvPlaces.setPullRefreshEnabled(false);
        rvPlaces.setLoadingMoreEnabled(false);
        rvPlaces.setAdapter(adapter);
        // A tap only marks the row; nothing is returned until submit.
        adapter.setOnItemClickListener((view, obj, position) -> adapter.setSelectedPosition(position));

        // One GeoCoder serves the whole life of the activity and is destroyed in onDestroy.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Runs when a reverse geocode started by showPlace completes, and hands its nearby
                // places to the adapter.
                adapter.refreshPois(result.getPoiList(), true);
            }
        });
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A device fix clears any place pinned by an earlier search, so the list describes
                // the device's surroundings only.
                adapter.setSelectedPoi(null);
                showPlace(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Locating starts only here; the fix arrives later through the listener registered in
        // initView, so initView must run before this.
        locationClient.start();
    }

    /**
     * Centres the map on the point and lists the places near it.
     */
    private void showPlace(LatLng latLng) {
        // Zoom level 18.0 is applied on every move, replacing whatever zoom the user had set.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 18.0f));
        // Asynchronous: the list changes in onGetReverseGeoCodeResult, not when this call returns.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @OnClick({R.id.am_location, R.id.am_search, R.id.iv_back, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.am_location:
                // Asks for the device position again; the new fix moves the map through the same
                // listener.
                locationClient.start();
                break;
            case R.id.am_search:
                // The search screen's answer comes back in onActivityResult under MAP_SEARCH.
                navigateForResult(MapSearchActivity.class, null, MAP_SEARCH);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Nothing located or found yet: there is no place to send.
                if (adapter.getItemCount() == 0) {
                    break;
                }
                Intent intent = new Intent();
                // Sends the entry at whatever index the adapter reports as selected, which row
                // taps set through the listener in initView.
                intent.putExtra("poiInfo", adapter.getData(adapter.getSelectedPosition()));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to the search request is used; a cancelled search leaves the map
        // and the list as they were.
        if (requestCode == MAP_SEARCH && resultCode == RESULT_OK) {
            PoiInfo poiInfo = new PoiInfo();
            // Missing coordinates default to 0, 0, and the map would then move to that point.
            poiInfo.location = new LatLng(data.getDoubleExtra("MAP_SEARCH_LATITUDE", 0), data.getDoubleExtra("MAP_SEARCH_LONGITUDE", 0));
            poiInfo.name = data.getStringExtra("MAP_SEARCH_ADDRESS");
            // The search reply carries only one text, so it serves as both name and address and
            // the row shows it in either slot.
            poiInfo.address = poiInfo.name;
            // The place is pinned before showPlace starts the reverse geocode, whose result then
            // fills the list around it.
            adapter.setSelectedPoi(poiInfo);
            showPlace(poiInfo.location);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs the activity's lifecycle calls passed on to resume and pause its
        // rendering.
        amMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        amMap.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        geoCoder.destroy();
        // The map view is destroyed after the geocoder.
        amMap.onDestroy();
    }
}
