/*
 * Checks that pending friend requests reach MainActivity2 as dialogs answered in turn, and that
 * each answer updates the stub server. Requests are sent through the app's API while logged in as
 * each requester; the recipient then logs in and opens the main screen. Server state is read by
 * scanning its request and friend lists while synchronized on the server.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class FriendRequestTest extends AppTestBase {

    /** Each of the given users asks {@code to} to be friends, through the app's API. */
    static void requestFrom(String to, String... from) {
        // logIn replaces the cached session each time, so each request goes out as that user, with
        // the remark 我.
        for (String phone : from) {
            logIn(phone);
            assertTrue(api().requestFriend(new RequestFriendDto().setOtherUserName(to).setFriendRemark("我")).success());
        }
    }

    static String status(String from, String to) {
        synchronized (server) {
            // Returns the status of the first request from one user to the other, or null when
            // none exists.
            for (StubServer.FriendRequest r : server.requests) {
                if (r.userName.equals(from) && r.otherUserName.equals(to)) {
                    return r.requestStatus;
                }
            }
        }
        return null;
    }

    static boolean friends(String a, String b) {
        synchronized (server) {
            // An entry means owner a lists b, so a mutual friendship needs both directions
            // checked.
            return server.friends.stream().anyMatch(f -> f.owner.equals(a) && f.userName.equals(b));
        }
    }

    /** Checks the request dialog on top names the requester and answers it. */
    static Dialog answer(String requester, boolean accept) {
        // Only the latest dialog is inspected, so the screen must put each request's dialog on top
        // in turn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // The message is the requester's number, a tab, then the request text; the two buttons
        // read 同意 (agree) and 拒绝 (refuse).
        assertEquals(requester + "\t请求添加您为好友", text(root, R.id.text1));
        assertEquals("同意", text(root, R.id.bt_ok));
        assertEquals("拒绝", text(root, R.id.bt_cancel));
        dialog.findViewById(accept ? R.id.bt_ok : R.id.bt_cancel).performClick();
        // settle lets the answer reach the server and the next dialog appear before the caller
        // checks.
        settle();
        return dialog;
    }

    @Test
    public void pendingRequestsAnsweredInTurn() {
        String me = register(), a = register(), b = register();
        requestFrom(me, a, b);
        logIn(me);
        start(MainActivity2.class);
        Dialog first = answer(a, true);
        // A different dialog is now on top, so answering one request brings up the next pending
        // one.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        answer(b, false);
        assertEquals("ACCEPT", status(a, me));
        assertEquals("DENIED", status(b, me));
        // Accepting records the friendship in both directions; refusing records neither.
        assertTrue(friends(me, a) && friends(a, me));
        assertTrue(!friends(me, b) && !friends(b, me));
    }

    @Test
    public void requestsBeyondTheFirstPageFollow() {
        String me = register();
        List<String> requesters = new ArrayList<>();
        // Eleven requesters, so answering all of them needs the requests past the first page to be
        // fetched as well.
        for (int i = 0; i < 11; i++) {
            requesters.add(register());
        }
        requestFrom(me, requesters.toArray(new String[0]));
        logIn(me);
        start(MainActivity2.class);
        // answer fails unless the dialogs come up in the order the requests were sent.
        for (String requester : requesters) {
            answer(requester, true);
        }
        for (String requester : requesters) {
            assertEquals("ACCEPT", status(requester, me));
        }
    }
}
