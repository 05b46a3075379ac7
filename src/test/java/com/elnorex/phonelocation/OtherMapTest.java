/*
 * Tests the map chooser on AddressActivity: the iv2 button opens MapTipsDialog, and picking a map
 * app either starts that app with the located point in its own URI scheme or, when the app is
 * missing, shows a toast and starts nothing. install() registers fake packages with the shadow
 * package manager, so the installed check sees them.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.elnorex.phonelocation.activity.AddressActivity;
import com.elnorex.phonelocation.dialog.MapTipsDialog;
import com.elnorex.phonelocation.util.AssetsDBHelp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OtherMapTest extends AppTestBase {

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Waits for the marker so the geocoded point exists before any map app is chosen.
     */
    private AddressActivity address() {
        AssetsDBHelp.copyDB(app, "phone.db");
        AddressActivity address = start(AddressActivity.class, new Intent(app, AddressActivity.class)
                .putExtra(AddressActivity.EXTRA_BEAN, newPhone()).putExtra(AddressActivity.IS_SHOW_ADDRESS, true));
        waitFor(() -> !map(address).getOverlays().isEmpty());
        return address;
    }

    /** Opens MapTipsDialog from iv2 and taps one map; the dialog closes either way. */
    private static Intent choose(AddressActivity address, int map) {
        address.findViewById(R.id.iv2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(MapTipsDialog.class, dialog.getClass());
        dialog.findViewById(map).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(address).getNextStartedActivity();
    }

    @Test
    public void opensAnInstalledMapAppAndTellsOfAMissingOne() {
        install("com.autonavi.minimap");
        AddressActivity address = address();
        String uri = choose(address, R.id.tvAmap).getDataString();
        // Only the scheme before the first colon and the parts holding the route and coordinates
        // are checked, leaving the rest of the Amap URI free.
        assertEquals("androidamap", uri.substring(0, uri.indexOf(':')));
        assertEquals(true, uri.contains("navi?") && uri.contains("&lat=39.915&lon=116.404"));
        // Tencent Maps is not installed in this test, so nothing starts and the missing-app toast
        // appears.
        assertNull(choose(address, R.id.tvTencent));
        assertEquals("未安装腾讯地图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tencentAndBaiduGetThePointInTheirOwnSchemes() {
        install("com.tencent.map");
        install("com.baidu.BaiduMap");
        AddressActivity address = address();
        // The Tencent URI is compared whole, including the tvShopName destination text.
        assertEquals("qqmap://map/routeplan?type=drive&to=tvShopName&tocoord=39.915,116.404",
                choose(address, R.id.tvTencent).getDataString());
        Intent baidu = choose(address, R.id.tvBaidu);
        // The Baidu intent is limited to the Baidu Maps package, and only the start of its URI, up
        // to the "|" after the coordinates, is checked.
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        assertEquals(true, baidu.getDataString().startsWith("bdapp://map/direction?destination=latlng:39.915,116.404|"));
    }
}
