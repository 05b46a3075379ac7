/*
 * Drives AddFriendActivity against the stub server. One test sends a request to a registered
 * number and checks what the server stored. The other walks through inputs the screen turns away.
 * Server lists are read while synchronized on the server object, as the shared helpers write them.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elnorex.phonelocation.activity.AddFriendActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class AddFriendTest extends AppTestBase {

    /**
     * Returns the first request whose sender is phone, or null when that user sent none.
     */
    private static StubServer.FriendRequest requestFrom(String phone) {
        synchronized (server) {
            return server.requests.stream().filter(r -> r.userName.equals(phone)).findFirst().orElse(null);
        }
    }

    @Test
    public void requestReachesServerAndScreenCloses() {
        String other = register();
        // register returns the new number, so logIn(register()) creates an account and signs in as
        // it.
        String me = logIn(register());
        AddFriendActivity add = start(AddFriendActivity.class,
                new Intent(app, AddFriendActivity.class).putExtra("phone", other));
        type(add.getWindow().getDecorView(), R.id.etName, "老王");
        add.findViewById(R.id.btAdd).performClick();
        // settle drains the network queue and the main looper, so the request and its toast have
        // completed before the checks.
        settle();
        StubServer.FriendRequest r = requestFrom(me);
        assertEquals(other, r.otherUserName);
        assertEquals("PENDING", r.requestStatus);
        assertEquals("老王", r.friendRemark);
        assertEquals("发送请求成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
    }

    @Test
    public void refusedNumbers() {
        String friend = register();
        String me = logIn(register());
        befriend(me, friend, null);
        AddFriendActivity add = start(AddFriendActivity.class);
        View root = add.getWindow().getDecorView();
        View notInstalled = add.findViewById(R.id.tvNotInstall);

        add.findViewById(R.id.btAdd).performClick();
        assertEquals("请输入朋友手机号码", ShadowToast.getTextOfLatestToast());
        // Eleven digits alone are not enough: this number still gets the invalid-number toast.
        type(root, R.id.etPhone, "12345678901");
        add.findViewById(R.id.btAdd).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // A well-formed number with no account makes the not-installed view visible.
        type(root, R.id.etPhone, newPhone());
        add.findViewById(R.id.btAdd).performClick();
        settle();
        assertEquals(View.VISIBLE, notInstalled.getVisibility());

        type(root, R.id.etPhone, friend);
        add.findViewById(R.id.btAdd).performClick();
        settle();
        // The not-installed view is hidden again once the number belongs to a user, so each
        // attempt resets it.
        assertEquals(View.GONE, notInstalled.getVisibility());
        assertEquals("已经是好友", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Nothing is sent for an existing friend: the screen stays open and the server holds no
        // request from this user.
        assertNull(requestFrom(me));
    }
}
