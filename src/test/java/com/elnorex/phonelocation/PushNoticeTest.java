/*
 * Tests push notices about friend requests: a JPush message broadcast carries a JSON notice, and
 * the app shows an AcceptDialog for an accepted or denied request on whichever screen is on top,
 * refreshes the friend list and lets a pending request be answered. push() sends the broadcast to
 * this package and idles the main looper so the receiver and its dialog run before the checks.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.dialog.AcceptDialog;
import com.elnorex.phonelocation.util.jutil.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PushNoticeTest extends AppTestBase {

    private void push(String json) {
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName());
        // A null json sends the broadcast with no message extra at all.
        app.sendBroadcast(json == null ? intent : intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a notice with the id, sender, receiver and status fields.
     */
    private static String notice(long id, String from, String to, String status) {
        return String.format("{\"id\":%d,\"userName\":\"%s\",\"otherUserName\":\"%s\",\"requestStatus\":\"%s\"}",
                id, from, to, status);
    }

    /**
     * Looks up the server id of the request from one user to another; get() fails the test if
     * there is none.
     */
    private static long requestId(String from, String to) {
        synchronized (server) {
            return server.requests.stream().filter(r -> r.userName.equals(from) && r.otherUserName.equals(to))
                    .findFirst().get().id;
        }
    }

    @Test
    public void pushedRequestAndAcceptance() {
        String me = register(), a = register(), b = register();
        logIn(me);
        MainActivity2 main = start(MainActivity2.class);
        View list = FriendListTest.openFriends(main);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        assertEquals(0, recycler.getAdapter().getItemCount());

        // b accepted my request on the server; the notice arrives
        befriend(me, b, "小B");
        befriend(b, me, null);
        // An ACCEPT notice from me to b shows who accepted; after settling, the friend list has
        // reloaded and lists b under that name.
        push(notice(1, me, b, "ACCEPT"));
        Dialog accepted = ShadowDialog.getLatestDialog();
        assertTrue(accepted instanceof AcceptDialog && accepted.isShowing());
        assertEquals(b + "\t通过了您的好友请求！", text(accepted.getWindow().getDecorView(), R.id.text1));
        ((AcceptDialog) accepted).setOkButtonText("好的");
        assertEquals("好的", text(accepted.getWindow().getDecorView(), R.id.bt_ok));
        settle();
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("小B", text(recycler.getChildAt(0), R.id.tvName));
        accepted.findViewById(R.id.bt_ok).performClick();

        // a asks me while the screen is open
        FriendRequestTest.requestFrom(me, a);
        logIn(me);
        // The PENDING notice uses the request's real server id, so answering it updates that
        // request to ACCEPT.
        push(notice(requestId(a, me), a, me, "PENDING"));
        FriendRequestTest.answer(a, true);
        assertEquals("ACCEPT", FriendRequestTest.status(a, me));
    }

    @Test
    public void noticesGoToTheTopScreen() {
        String me = logIn(register());
        String a = newPhone();
        start(MainActivity2.class);
        AddFriendActivity top = start(AddFriendActivity.class);
        // The broadcast without a message shows no dialog, so the latest dialog is still the
        // earlier one.
        push(null);  // no message: ignored
        Dialog before = ShadowDialog.getLatestDialog();
        push(notice(7, me, a, "DENIED"));
        Dialog denied = ShadowDialog.getLatestDialog();
        // The DENIED notice opens a new AcceptDialog built on AddFriendActivity, the screen on
        // top, not on the home screen beneath it.
        assertTrue(denied != before && denied instanceof AcceptDialog);
        assertEquals(a + "\t拒绝您的好友请求！", text(denied.getWindow().getDecorView(), R.id.text1));
        assertSame(top, ((ContextWrapper) denied.getContext()).getBaseContext());
    }
}
