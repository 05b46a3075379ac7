/*
 * Opens LocationActivity2 for a friend's number and checks what the screen and its map show. With
 * a seeded location, the screen shows the remark, the time, the address and a marker at that
 * point, and its history action leads to HistoryActivity. Without a location, it falls back to the
 * city the number belongs to, looked up from phone.db.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.Marker;
import com.elnorex.phonelocation.activity.HistoryActivity;
import com.elnorex.phonelocation.activity.LocationActivity2;
import com.elnorex.phonelocation.util.AssetsDBHelp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Timestamp;

public class FriendLocationTest extends AppTestBase {

    /**
     * Starts the screen with only the number, passed under EXTRA_BEAN, as the friend list's
     * location button does.
     */
    private LocationActivity2 locate(String number) {
        return start(LocationActivity2.class, new Intent(app, LocationActivity2.class).putExtra(LocationActivity2.EXTRA_BEAN, number));
    }

    /**
     * Takes the first map overlay as the marker and fails unless it uses the round icon.
     */
    private static Marker marker(LocationActivity2 activity) {
        Marker marker = (Marker) map(activity).getOverlays().get(0);
        assertEquals(R.mipmap.round, marker.getIcon().getResourceId());
        return marker;
    }

    @Test
    public void showsTheFriendsLastLocation() {
        String friend = friendOf(logIn(register()), "老王");
        seedLocation(friend, 31.236, 121.48, Timestamp.valueOf("2024-05-06 07:08:09"));
        LocationActivity2 activity = locate(friend);
        View root = activity.getWindow().getDecorView();
        // The name line is the remark followed by tab, dash, tab. The time 07:08:09 is shown as
        // 05-06 07:08, without year or seconds.
        assertEquals("老王\t-\t", text(root, R.id.tvName));
        assertEquals(friend, text(root, R.id.tvPhone));
        assertEquals("定位时间:05-06 07:08", text(root, R.id.tvLocationTime));
        // The address is the fixed text that seedLocation writes for every location.
        assertEquals("上海市黄浦区", text(root, R.id.tvAddress));
        assertEquals(31.236, marker(activity).getPosition().latitude, 1e-9);
        assertEquals(121.48, marker(activity).getPosition().longitude, 1e-9);

        // historyClick is called directly with a null view, then the HistoryActivity it asked for
        // is started.
        activity.historyClick(null);  // the track, loading under its own progress dialog
        Activity history = startNext(activity, HistoryActivity.class);
        // The latest dialog's base context is the new HistoryActivity, so the progress dialog
        // belongs to that screen and not to this one.
        assertSame(history, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void withoutLocationFallsBackToTheNumbersCity() {
        String friend = friendOf(logIn(register()), null);
        // The number database is copied in first, because the fallback looks the number up in
        // phone.db.
        AssetsDBHelp.copyDB(app, "phone.db");
        LocationActivity2 activity = locate(friend);
        // The lookup completes asynchronously, so the looper is idled until the toast naming the
        // city appears; the marker is then at the fallback point checked below.
        waitFor(() -> "定位到该号码归属地：北京".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(39.915, marker(activity).getPosition().latitude, 1e-9);
        assertEquals(116.404, marker(activity).getPosition().longitude, 1e-9);
        // With no remark, the name shows the placeholder 还未命名 with the same tab-dash-tab suffix.
        assertEquals("还未命名\t-\t", text(activity.getWindow().getDecorView(), R.id.tvName));
    }
}
