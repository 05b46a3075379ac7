/*
 * Tests PanoramaActivity, which shows a street panorama at the point it is given and falls back to
 * the user's cached own position when no point is given or either coordinate is zero. home() logs
 * in and lets the home screen take a fix at 31.2, 121.5, so that is the cached position every
 * fallback should show.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.activity.PanoramaActivity;

import org.junit.Test;

public class PanoramaTest extends AppTestBase {

    /** The home screen, having located the user at 31.2, 121.5 (so that is the cached own position). */
    private MainActivity2 home() {
        logIn(register());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return start(MainActivity2.class);
    }

    /**
     * startIntent starts the panorama from the given activity, and startNext opens that started
     * screen so the view's coordinates can be read.
     */
    private void assertShows(MainActivity2 from, LatLng point, double lat, double lng) {
        PanoramaActivity.startIntent(from, point);
        PanoramaView view = startNext(from, PanoramaActivity.class).findViewById(R.id.panorama);
        assertEquals(lat, view.getPanoramaLatitude(), 1e-9);
        assertEquals(lng, view.getPanoramaLongitude(), 1e-9);
    }

    @Test
    public void showsTheGivenPoint() {
        assertShows(home(), new LatLng(22.5, 114.0), 22.5, 114.0);
    }

    @Test
    public void withoutAPointOrWithAZeroCoordinateShowsTheOwnCachedPosition() {
        MainActivity2 home = home();
        assertShows(home, null, 31.2, 121.5);
        // A zero in either latitude or longitude counts as no point, so both cases fall back to
        // 31.2, 121.5.
        assertShows(home, new LatLng(0, 114.0), 31.2, 121.5);
        assertShows(home, new LatLng(22.5, 0), 31.2, 121.5);
    }
}
