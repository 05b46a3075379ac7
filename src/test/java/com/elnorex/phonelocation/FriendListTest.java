/*
 * Checks the friends tab of MainActivity2 against friends seeded directly into the stub server.
 * The first test covers names, paging through load-more and refresh, and the location button. The
 * second covers the empty state and a refresh that fills it. Each test logs in a newly registered
 * account, so its list holds only what that test seeds.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnorex.phonelocation.activity.LocationActivity2;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.fragment.FriendFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FriendListTest extends AppTestBase {

    /** Shows MainActivity2's second tab and returns the friend list's view. */
    static View openFriends(MainActivity2 main) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // settle lets the fragment's load and the UI updates it posts run before the fragment is
        // looked up.
        settle();
        // The fragment is found by type, and the test fails if selecting the tab created none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no FriendFragment");
    }

    @Test
    public void friendsShownPagedAndLocatable() {
        String me = logIn(register());
        List<String> phones = new ArrayList<>();
        // Twelve friends are seeded: the first has no remark, and the rest are named 友1 to 友11,
        // which is more than the first page of ten holds.
        for (int i = 0; i < 12; i++) {
            phones.add(newPhone());
            befriend(me, phones.get(i), i == 0 ? null : "友" + i);
        }
        MainActivity2 main = start(MainActivity2.class);
        View list = openFriends(main);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Opening the tab shows only the first page of ten, and with friends present the add
        // prompt is hidden.
        assertEquals(10, recycler.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.addContainer).getVisibility());
        View first = recycler.getChildAt(0);
        // A friend without a remark is listed under the placeholder name 还未命名.
        assertEquals("还未命名", text(first, R.id.tvName));
        assertEquals(phones.get(0), text(first, R.id.tvPhone));
        assertEquals("友1", text(recycler.getChildAt(1), R.id.tvName));

        SmartRefreshLayout refresh = list.findViewById(R.id.swipeToLoadLayout);
        // autoLoadMore returns true when it starts a load. After settle, the remaining two friends
        // are appended: 10 + 2 = 12.
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(12, recycler.getAdapter().getItemCount());
        // With all twelve loaded, load-more does not start again, so autoLoadMore returns false.
        assertFalse(refresh.autoLoadMore());
        // a refresh starts over at the first page
        assertTrue(refresh.autoRefresh());
        settle();
        assertEquals(10, recycler.getAdapter().getItemCount());
        // Back at ten of twelve after the refresh, load-more is enabled again.
        assertTrue(refresh.isEnableLoadMore());

        // The location button on the first row starts LocationActivity2 with that friend's number
        // under EXTRA_BEAN. Only the intent is checked; the activity is not started.
        first.findViewById(R.id.tvLocation).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(phones.get(0), next.getStringExtra(LocationActivity2.EXTRA_BEAN));
    }

    @Test
    public void emptyListOffersAddingAndRefreshReplacesIt() {
        String me = logIn(register());
        MainActivity2 main = start(MainActivity2.class);
        View list = openFriends(main);
        View add = list.findViewById(R.id.addContainer);
        // With no friends, the add prompt shows.
        assertEquals(View.VISIBLE, add.getVisibility());
        // the server charges (ischarge) and this user has no membership yet
        list.findViewById(R.id.btAdd).performClick();
        // While the account has no membership, tapping add leads to PayActivity instead of adding
        // a friend.
        assertEquals(PayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The friend is added only on the server, so the list changes only after the refresh.
        String friend = newPhone();
        befriend(me, friend, "老张");
        assertTrue(((SmartRefreshLayout) list.findViewById(R.id.swipeToLoadLayout)).autoRefresh());
        settle();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("老张", text(recycler.getChildAt(0), R.id.tvName));
        // One row named 老张 now fills the list, and the prompt is hidden again.
        assertEquals(View.GONE, add.getVisibility());
    }
}
