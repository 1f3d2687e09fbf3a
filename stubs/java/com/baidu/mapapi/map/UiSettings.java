// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served here): gesture and compass switches.
// The stand-in map draws no compass and takes no rotate/overlook gestures, so the switches change nothing.
package com.baidu.mapapi.map;

public final class UiSettings {

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
