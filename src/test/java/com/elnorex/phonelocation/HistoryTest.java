/*
 * Opens HistoryActivity for a number and checks the track it draws for today and for the previous
 * day's tab. A friend's locations become a time-ordered polyline with start and end markers, and
 * the camera is placed between them. A number that is not a friend gets no track, and the map
 * stays on the user's own cached position.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.activity.HistoryActivity;
import com.elnorex.phonelocation.interacter.CacheInteracter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

public class HistoryTest extends AppTestBase {

    /**
     * The number goes under phoneNumber and the map centre under latLng; the centre may be null.
     */
    private HistoryActivity history(String number, LatLng centre) {
        return start(HistoryActivity.class, new Intent(app, HistoryActivity.class)
                .putExtra("phoneNumber", number).putExtra("latLng", centre));
    }

    /**
     * Returns the latitude of the marker at an overlay index, after checking its icon.
     */
    private static double markerLatitude(BaiduMap map, int index, int icon) {
        Marker marker = (Marker) map.getOverlays().get(index);
        assertEquals(icon, marker.getIcon().getResourceId());
        return marker.getPosition().latitude;
    }

    @Test
    public void drawsTodaysTrackInTimeOrderAndAnEmptyDaySaysSo() {
        String friend = friendOf(logIn(register()), null);
        // Points are seeded out of order at 8, 10 and 9 o'clock, at latitudes 31.208, 31.21 and
        // 31.209, so sorting by time gives a rising line.
        for (int hour : new int[]{8, 10, 9}) {
            seedLocation(friend, 31.2 + hour / 1000.0, 121.48,
                    Timestamp.valueOf(LocalDate.now().atTime(hour, 0)));
        }
        HistoryActivity activity = history(friend, new LatLng(31.2, 121.48));
        BaiduMap map = map(activity);
        List<Double> line = ((Polyline) map.getOverlays().get(0)).getPoints().stream()
                .map(p -> p.latitude).collect(Collectors.toList());
        // The polyline is overlay 0; the start marker (b_icon) and the end marker (e_icon) follow
        // at indexes 1 and 2.
        assertEquals(List.of(31.208, 31.209, 31.21), line);
        assertEquals(31.208, markerLatitude(map, 1, R.mipmap.b_icon), 1e-9);
        // The camera target checked next is their midpoint: (31.208 + 31.21) / 2 = 31.209.
        assertEquals(31.21, markerLatitude(map, 2, R.mipmap.e_icon), 1e-9);
        // centred between start and end, zoomed to their distance (about 220 m)
        assertEquals(31.209, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(16f, map.getMapStatus().zoom, 0);

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The second tab is the previous day. Nothing was seeded for it, so after settle the toast
        // says no track was found for yesterday, and the overlays are cleared.
        settle();
        assertEquals("没有找到昨天历史轨迹记录", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getOverlays().isEmpty());
    }

    @Test
    public void aStrangersTrackIsRefusedAndTheMapStaysOnTheOwnPosition() {
        logIn(register());
        // The history screen below gets a null centre, so the map falls back to this cached own
        // position.
        new CacheInteracter(app).setLatitude(39.9);
        new CacheInteracter(app).setLongitude(116.4);
        // The number comes from a fresh register and is not the user's friend, so no track is
        // found for today.
        BaiduMap map = map(history(register(), null));
        assertEquals("没有找到今天历史轨迹记录", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getOverlays().isEmpty());
        assertEquals(39.9, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(116.4, map.getMapStatus().target.longitude, 1e-9);
    }
}
