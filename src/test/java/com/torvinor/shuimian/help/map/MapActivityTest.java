/*
 * Drives the map picker with a last known GPS fix set, and the nearby list must come up first. A
 * search round trip follows: the search activity is built from the intent the map started, and
 * tapping a result finishes it. Its result intent is then handed back to the map, whose first row
 * and returned PoiInfo must be the searched place.
 */
package com.torvinor.shuimian.help.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.search.core.PoiInfo;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.help.v.HelpsTest;
import com.torvinor.shuimian.my.v.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void placesNearTheDeviceAreListedASearchedPlaceComesFirstAndSubmitReturnsIt() {
        TestSupport.server();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2590);
        here.setLongitude(120.1490);
        // Set before the activity is built, so the location read during setup finds it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        TestSupport.idle();
        assertEquals("西湖风景名胜区", map.adapter.getData(0).name);

        Ui.click(map.am_search);
        ShadowActivity.IntentForResult search = shadowOf(map).getNextStartedActivityForResult();
        // Robolectric does not launch the started activity, so the search page is built here from
        // that intent and its result is delivered with receiveResult.
        MapSearchActivity searchPage = Robolectric.buildActivity(MapSearchActivity.class, search.intent).setup().get();
        searchPage.amsEt.setText("杭州东站");
        TestSupport.idle();
        Ui.click(HelpsTest.row(searchPage.amsRv, 0));
        assertTrue(searchPage.isFinishing());
        shadowOf(map).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(searchPage).getResultIntent());
        TestSupport.idle();
        assertEquals("杭州市上城区杭州东站", map.adapter.getData(0).name);

        // Submit finishes with RESULT_OK and puts the selected place in the poiInfo extra, checked
        // by address and latitude.
        Ui.click(map.findViewById(R.id.tv_submit));
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        PoiInfo chosen = shadowOf(map).getResultIntent().getParcelableExtra("poiInfo");
        assertEquals("杭州市上城区杭州东站", chosen.address);
        assertEquals(30.2906, chosen.location.latitude, 1e-9);
    }
}
