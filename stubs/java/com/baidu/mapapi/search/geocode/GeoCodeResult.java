// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served here): a forward geocoding
// result. The app asks only for reverse geocoding, so no forward result is ever produced.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
