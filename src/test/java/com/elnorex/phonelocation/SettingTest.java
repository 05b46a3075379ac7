/*
 * Exercises MainActivity2's settings tab (tab index 2). It checks the shown phone and version, and
 * the history checkbox stored under "is_save_history". It also follows the links to
 * ProtocolActivity and AboutActivity and the logout confirmation. settings() opens the tab and
 * clears the recorded activity starts, so startNext sees only what the test itself triggers.
 * logOut presses the logout button and then one button of the AlertDialog.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.widget.CheckBox;

import com.elnorex.phonelocation.activity.AboutActivity;
import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingTest extends AppTestBase {

    @Test
    public void settingsTab() {
        String phone = logIn(register());
        MainActivity2 main = settings();
        assertEquals(phone, text(main.getWindow().getDecorView(), R.id.tvPhone));
        assertEquals("1.0", text(main.getWindow().getDecorView(), R.id.tvVersion));
        main.findViewById(R.id.radioButton).performClick();
        // The default passed is false, so reading true proves the click wrote the value.
        assertEquals(true, SharePreferenceUtils.get("is_save_history", false));
        // A freshly opened settings screen shows the saved state, not just the clicked view.
        assertTrue(((CheckBox) settings().findViewById(R.id.radioButton)).isChecked());
        main.findViewById(R.id.radioButton).performClick();
        // This time the default is true, so false can only come from the second click.
        assertEquals(false, SharePreferenceUtils.get("is_save_history", true));
        main.findViewById(R.id.protocolRelative).performClick();
        startNext(main, ProtocolActivity.class);
        main.findViewById(R.id.aboutRelative).performClick();
        Activity about = startNext(main, AboutActivity.class);

        // The negative button keeps the saved user name and leaves the screen open.
        logOut(main, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(phone, CacheUtils.getUserPassword().getUserName());
        assertFalse(main.isFinishing());
        logOut(main, DialogInterface.BUTTON_POSITIVE);
        // Confirming clears the saved user name to an empty string and finishes both main and the
        // About screen opened earlier.
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        assertTrue(main.isFinishing() && about.isFinishing());
        startNext(main, LoginActivity.class);
    }

    @Test
    public void aboutShowsVersionAndUserId() {
        String phone = logIn(register());
        MainActivity2 main = settings();
        main.findViewById(R.id.aboutRelative).performClick();
        Activity about = startNext(main, AboutActivity.class);
        assertEquals("V1.0", text(about.getWindow().getDecorView(), R.id.tvVersionName));
        // The id shown comes from the server's record for this phone.
        assertEquals("用户ID：" + server.users.get(phone).id, text(about.getWindow().getDecorView(), R.id.tvUserId));
    }

    private MainActivity2 settings() {
        MainActivity2 main = start(MainActivity2.class);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        settle();
        // Without this, a start recorded while opening the screen could satisfy a later startNext.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static void logOut(Activity main, int button) {
        main.findViewById(R.id.btLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }
}
