/*
 * Checks where WelcomeActivity leads. A saved account the server knows goes to MainActivity2, with
 * a token the server maps to that phone. No saved account, or an unknown one, goes to
 * LoginActivity. welcomeLeadsTo deletes phone.db first. It then checks the delay, the next screen,
 * exactly one new device record tagged with the package name, and that the database file was
 * written again.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.WelcomeActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

public class WelcomeTest extends AppTestBase {
    private static final File DB = new File("/data/data/com.elnorex.phonelocation/files/phone.db");

    @Test
    public void savedAccountOpensMainScreen() {
        String phone = register();
        CacheUtils.setUserNamePassword(phone, PASSWORD);
        welcomeLeadsTo(MainActivity2.class);
        String token = CacheUtils.getLoginData().getToken();
        assertEquals(phone, server.tokens.get(token));
        // The newest device record carries the token the login produced.
        assertEquals(token, server.deviceUsers.get(server.deviceUsers.size() - 1).token);
    }

    @Test
    public void noAccountOpensLogin() {
        welcomeLeadsTo(LoginActivity.class);
        // With no login, the device record is stored without a token.
        assertNull(server.deviceUsers.get(server.deviceUsers.size() - 1).token);
    }

    @Test
    public void unknownAccountOpensLogin() {
        CacheUtils.setUserNamePassword(newPhone(), PASSWORD);
        welcomeLeadsTo(LoginActivity.class);
    }

    private void welcomeLeadsTo(Class<? extends Activity> expected) {
        // Deleting first means the final length check proves this run rewrote the file.
        DB.delete();
        int devices = server.deviceUsers.size();
        Activity welcome = start(WelcomeActivity.class);
        if (CacheUtils.getUserPassword().getUserName().isEmpty()) {  // else the delay shrinks by the login's real time
            // By 1400 ms nothing has started yet; after the next 1500 ms, 2900 ms in all, Welcome
            // must have finished.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
            assertNull(shadowOf(welcome).getNextStartedActivity());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(welcome.isFinishing());
        startNext(welcome, expected);
        settle();
        // Each start of WelcomeActivity adds exactly one device record, read at index devices.
        assertEquals(devices + 1, server.deviceUsers.size());
        assertEquals("com.elnorex.phonelocation", server.deviceUsers.get(devices).application);
        assertTrue(DB.length() > 0);
    }
}
