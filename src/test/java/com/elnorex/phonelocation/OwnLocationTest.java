/*
 * Tests how the home screen and LocationService locate the user: the first fix is shown and
 * uploaded, fixes arriving while the screen is stopped update the cached position and upload under
 * a distance and time rule, and leaving for good unbinds the service. Fixes are fed through the
 * shadow LocationManager, and awayFor() advances the main looper by more than one service interval
 * so a request can fire. Uploads are read from the stub server's location list under its lock.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.elnorex.phonelocation.fragment.HomeFragment;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.service.LocationService;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

public class OwnLocationTest extends AppTestBase {

    private void moveTo(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix is stamped with the current wall-clock time so it counts as fresh.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private void awayFor(double lat, double lng) {
        moveTo(lat, lng);
        // Idling one second past REQUEST_INTERVAL lets at least one service request run on the
        // main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocationService.REQUEST_INTERVAL + 1000));
        settle();
    }

    private List<Double> uploadedLatitudes(String phone) {
        synchronized (server) {
            return server.locations.stream().filter(l -> l.userName.equals(phone)).map(l -> l.latituide)
                    .collect(Collectors.toList());
        }
    }

    /**
     * Coarse and fine location are granted and the fix is set before the start, so the first
     * location arrives while the screen opens.
     */
    private MainActivity2 startHome(double lat, double lng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        moveTo(lat, lng);
        return start(MainActivity2.class);
    }

    @Test
    public void homeMapShowsAndUploadsOwnPositionAndRelocatesWhileAway() {
        String me = logIn(register());
        MainActivity2 main = startHome(39.9, 116.4);
        BaiduMap map = map(main);
        assertEquals(39.9, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(116.4, map.getMapStatus().target.longitude, 1e-9);
        // The first fix centres the map at zoom 18 with a marker using map_iocn, and is uploaded
        // once.
        assertEquals(18f, map.getMapStatus().zoom, 0);
        Marker marker = (Marker) map.getOverlays().get(0);
        assertEquals(R.mipmap.map_iocn, marker.getIcon().getResourceId());
        assertEquals(116.4, marker.getPosition().longitude, 1e-9);
        assertEquals(List.of(39.9), uploadedLatitudes(me));

        // Once the screen is stopped the service keeps locating and caches each new position.
        controllerOf(main).pause().stop();
        awayFor(31.2, 121.5);
        assertEquals(31.2, new CacheInteracter(app).getLatitude(), 1e-9);
        assertEquals(121.5, new CacheInteracter(app).getLongitude(), 1e-9);
    }

    @Test
    public void uploadsOnlyAMoveOfOver30mAMinuteAfterTheLastUploadAndRelocatesOnlyWhileAway() {
        String me = logIn(register());
        MainActivity2 main = startHome(39.9, 116.4);
        controllerOf(main).pause().stop();
        // 0.05° north, about 5.5 km, is far enough but comes within a minute of the last upload,
        // so nothing is uploaded.
        awayFor(39.95, 116.4);  // within a minute of the last upload
        assertEquals(List.of(39.9), uploadedLatitudes(me));
        // the rule reads the wall clock, which idleFor does not move: date the last upload back
        SharePreferenceUtils.put("save_time", System.currentTimeMillis() - 61_000);
        // 0.0002° of latitude times about 111 km per degree is roughly 22 m, under the 30 m
        // minimum, so again nothing is uploaded.
        awayFor(39.9002, 116.4);  // about 22 m from the last upload
        assertEquals(List.of(39.9), uploadedLatitudes(me));
        // 0.01°, about 1.1 km, after more than a minute: this one is uploaded.
        awayFor(39.91, 116.4);
        assertEquals(List.of(39.9, 39.91), uploadedLatitudes(me));

        // Once the screen is shown again the fix at 30.0 is not cached, so the cached latitude
        // stays 39.91 from the last fix taken while away.
        controllerOf(main).restart().resume();
        awayFor(30.0, 120.0);  // shown again: the service asks no more
        assertEquals(39.91, new CacheInteracter(app).getLatitude(), 1e-9);
    }

    @Test
    public void aTurnedScreenShowsOneHomePage() {
        logIn(register());
        // Recreating the activity, as a rotation does, must leave exactly one fragment, a
        // HomeFragment, and not a second copy.
        ActivityController<?> controller = controllerOf(startHome(39.9, 116.4));
        controller.recreate();
        settle();
        List<Fragment> pages = ((MainActivity2) controller.get()).getSupportFragmentManager().getFragments();
        assertEquals(1, pages.size());
        assertTrue(pages.get(0) instanceof HomeFragment);
    }

    @Test
    public void homeLeftForGoodStopsLocatingAndLetsGoOfTheService() {
        logIn(register());
        MainActivity2 main = startHome(39.9, 116.4);
        // Destroying the screen unbinds every service connection, and a later move leaves the
        // cached position at 39.9.
        controllerOf(main).pause().stop().destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        awayFor(31.2, 121.5);
        assertEquals(39.9, new CacheInteracter(app).getLatitude(), 1e-9);
    }

    @Test
    public void withoutCoarseLocationAsksForItAndShowsThePositionOnceGranted() {
        logIn(register());
        // the start-up prompt for phone state and precise location was answered on an earlier start
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        moveTo(39.9, 116.4);
        MainActivity2 main = start(MainActivity2.class);
        BaiduMap map = map(main);
        assertNull(map.getMapStatus().target);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                List.of(request.requestedPermissions));

        // The grant is recorded with the shadow before the result callback, so the screen's own
        // permission check passes when it runs.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals(39.9, map.getMapStatus().target.latitude, 1e-9);
    }
}
