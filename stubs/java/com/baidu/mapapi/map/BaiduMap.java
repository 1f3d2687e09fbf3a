// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served here): the map controller. It keeps
// the map state (centre, zoom within the zoom bounds); drawing (tiles, layers, my-location dot) is
// a renderer and is not rebuilt, so the layer switches change nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class BaiduMap {
    private final UiSettings uiSettings = new UiSettings();
    private float minZoom = 4, maxZoom = 21;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);

    BaiduMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Takes effect at once with no animation, where the Baidu map animates to the new status.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        float zoom = Float.isNaN(update.zoom) ? status.zoom : Math.max(minZoom, Math.min(maxZoom, update.zoom));
        status = new MapStatus(update.target != null ? update.target : status.target, zoom);
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void showMapIndoorPoi(boolean show) {
    }
}
