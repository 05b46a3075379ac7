/*
 * Tests AddressActivity, which looks up a number's region, area code and carrier in the bundled
 * phone.db, geocodes the city and marks it on a Baidu map. show() copies the database before each
 * start, since the lookup reads it when the screen opens. The second test covers a prefix the
 * database lacks and a device with no active network.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.elnorex.phonelocation.activity.AddressActivity;
import com.elnorex.phonelocation.util.AssetsDBHelp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NumberAttributionTest extends AppTestBase {

    /**
     * IS_SHOW_ADDRESS true asks for the map as well as the attribution card.
     */
    private AddressActivity show(String number) {
        AssetsDBHelp.copyDB(app, "phone.db");
        return start(AddressActivity.class, new Intent(app, AddressActivity.class)
                .putExtra(AddressActivity.EXTRA_BEAN, number).putExtra(AddressActivity.IS_SHOW_ADDRESS, true));
    }

    @Test
    public void showsRegionAreaCodeCarrierAndTheCityOnTheMap() {
        String number = newPhone();
        AddressActivity address = show(number);
        BaiduMap map = map(address);
        // The marker is added asynchronously after geocoding, so the test waits until the map
        // holds an overlay.
        waitFor(() -> !map.getOverlays().isEmpty());
        View root = address.getWindow().getDecorView();
        assertEquals(number, text(root, R.id.tvPhone));
        assertEquals("北京 北京", text(root, R.id.tvAddressText));
        assertEquals("010", text(root, R.id.tvAreaText));
        assertEquals("中国移动", text(root, R.id.tvSIMTypeText));
        assertEquals(View.VISIBLE, address.findViewById(R.id.cvContainer).getVisibility());
        Marker marker = (Marker) map.getOverlays().get(0);
        // The same point, 39.915 and 116.404, is used for the marker and as the map's centre.
        assertEquals(39.915, marker.getPosition().latitude, 1e-9);
        assertEquals(116.404, marker.getPosition().longitude, 1e-9);
        assertEquals(39.915, map.getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void anUnknownNumberShowsNothingAndNoNetworkCloses() {
        AddressActivity address = show("13500000000");  // prefix not in phone.db: no city to geocode
        // The progress dialog closes even though the lookup found no city, and then there is no
        // marker and the card stays hidden.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(map(address).getOverlays().isEmpty());
        assertNotEquals(View.VISIBLE, address.findViewById(R.id.cvContainer).getVisibility());

        // With no active network the screen shows a toast and finishes instead of looking the
        // number up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AddressActivity offline = show(newPhone());
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
    }
}
