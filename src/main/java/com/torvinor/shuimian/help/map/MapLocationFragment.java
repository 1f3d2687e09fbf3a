/*
 * Fragment form of the map-location screen: it shows a Baidu map and, when its arguments carry a
 * positive latitude and longitude, animates there at zoom 19. The SDK is initialized in
 * getLayoutId. initView fetches the BaiduMap, configures it and reads the arguments through
 * initData. The back button calls the base fragment's pop(), and the lifecycle overrides pass
 * resume, pause and destroy on to the MapView.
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
import com.torvinor.shuimian.core.BaseFragment;
import com.privano.base.util.AppContext;

/**
 * 地图位置
 */
public class MapLocationFragment extends BaseFragment {

    @BindView(R.id.am_map)
    MapView amMap;
    /**
     * 19 lies within the 10 to 21 zoom range set in configureMap.
     */
    private float zoomLevel = 19.0f;
    private BaiduMap baiduMap;

    LatLng location;

    /**
     * SDK initialization sits here so it runs whenever the base class asks for the layout, ahead
     * of any use of the MapView.
     */
    @Override
    public int getLayoutId() {
        SDKInitializer.initialize(AppContext.getContext());
        return R.layout.activity_map_location;
    }

    @Override
    protected void initView() {
        initData();
    }

    /**
     * Reads getArguments rather than intent extras. A null bundle, or a coordinate of zero or
     * below, leaves the map configured but unmoved. baiduMap is assigned here, so configureMap and
     * moveToLocation must not run before this method.
     */
    protected void initData() {
        baiduMap = amMap.getMap();
        configureMap();

        Bundle bundle = getArguments();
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
        pop();
    }


    /**
     * The MapView needs these lifecycle calls passed on to it after the fragment's own handling.
     */
    @Override
    public void onResume() {
        super.onResume();
        amMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        amMap.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        amMap.onDestroy();
    }

}
