/*
 * Shows a Baidu map centred on a coordinate passed in the launching intent's extras. onCreate
 * initializes the map SDK before the base class runs. The base class's hooks must run in the order
 * getLayoutId, initView, initData, because initData uses the BaiduMap that initView fetches.
 * initData configures gestures, controls and layers, then animates to the coordinate. The back
 * button closes the screen, and the lifecycle overrides pass resume, pause and destroy on to the
 * MapView.
 */
package com.torvinor.shuimian.help.map;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseActivity;
import com.privano.base.util.AppContext;
import com.privano.base.util.StatusBarUtil;

/**
 * 地图位置
 */
public class MapLocationActivity extends BaseActivity {

    @BindView(R.id.am_map)
    MapView amMap;
    /**
     * Zoom used when moving to the passed coordinate; 19 lies inside the 10 to 21 range that
     * configureMap sets.
     */
    private float zoomLevel = 19.0f;
    private BaiduMap baiduMap;

    /**
     * Set only when the extras carry a positive latitude and longitude; otherwise it stays null.
     */
    LatLng location;

    /**
     * The Baidu SDK must be initialized before a MapView is created, so this call comes ahead of
     * super.onCreate and whatever setup the base class does there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //初始化SDK
        SDKInitializer.initialize(AppContext.getContext());
        super.onCreate(savedInstanceState);
    }

    /**
     * Besides returning the layout id, this applies the status bar style and turns on light mode,
     * so the styling happens whenever the base class asks for the layout.
     */
    @Override
    protected int getLayoutId() {
        applyStatusBar(false, 0, this);
        StatusBarUtil.setLightMode(this, true);
        return R.layout.activity_map_location;
    }

    /**
     * Must run before initData, which calls configureMap and moveToLocation on baiduMap.
     */
    @Override
    protected void initView() {
        baiduMap = amMap.getMap();
    }

    /**
     * Map settings are applied even when no extras arrive; only the move is skipped. Missing keys
     * default to 0, and both values must be above zero, so an intent without them leaves the map
     * at its default view, as does any negative coordinate. For example, longitude 120.2 and
     * latitude 30.3 become LatLng(30.3, 120.2), latitude first, and the map animates there at zoom
     * 19.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        configureMap();

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        double longitude = bundle.getDouble("MAP_SEARCH_LONGITUDE", 0);
        double latitude = bundle.getDouble("MAP_SEARCH_LATITUDE", 0);

        if (longitude > 0 && latitude > 0) {
            location = new LatLng(latitude, longitude);
            //根据经纬度移动百度地图地位
            moveToLocation(location);
        }

    }


    private void moveToLocation(LatLng location) {

        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(location, zoomLevel));
    }

    /**
     * Sets gestures, on-screen controls, building and indoor layers, and limits zoom to levels 10
     * through 21; needs baiduMap already set by initView.
     */
    private void configureMap() {
        UiSettings uiSettings = baiduMap.getUiSettings();
        //旋转
        uiSettings.setRotateGesturesEnabled(true);
        //指南针
        uiSettings.setCompassEnabled(true);
        //显示俯视图
        uiSettings.setOverlookingGesturesEnabled(true);
        //设置是否显示缩放控件
        amMap.showZoomControls(true);
        //比例尺
        amMap.showScaleControl(true);
        baiduMap.setMyLocationEnabled(true);
        //地图类型
        baiduMap.setMapType(1);
        //楼快信息
        baiduMap.setBuildingsEnabled(true);
        //设置地图显示的最大和最小级别
        baiduMap.setMaxAndMinZoomLevel(21, 10);
        //开启室内図
        baiduMap.showMapIndoorPoi(true);

    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }


    /**
     * MapView keeps its own lifecycle, so resume, pause and destroy are passed to it after the
     * activity handles them.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
        amMap.onDestroy();
    }

}
