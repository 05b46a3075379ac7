/*
 * Main screen whose three tabs swap the home, friend and settings fragments inside one container.
 * initView registers the activity on the EventBus, builds the tabs and asks for pending friend
 * requests. The reply arrives as a RequestListEvent on the main thread and opens a dialog for the
 * first request. A TokenEvent closes the tracked activities and opens login. Registration on the
 * bus lasts from initView until onDestroy.
 */
package com.elnorex.phonelocation;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.elnorex.phonelocation.activity.BaseActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.bean.eventbus.RequestListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.fragment.FriendFragment;
import com.elnorex.phonelocation.fragment.HomeFragment;
import com.elnorex.phonelocation.fragment.SettingFragment;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 主界面：首页、好友、设置三个页面，由底部标签切换
 */
public class MainActivity2 extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private static final String[] TITLES = {"首页", "好友", "设置"};
    /**
     * Array index matches tab position and TITLES order, so onTabSelected picks the fragment with
     * tab.getPosition().
     */
    private final Fragment[] fragments = {new HomeFragment(), new FriendFragment(), new SettingFragment()};

    /**
     * 重建时（如转屏）不恢复旧的页面：三个页面都由 fragments 重新添加
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means the fragment manager restores no earlier fragments, so only the
        // instances in this array get added.
        super.onCreate(null);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        TabLayout tabs = findViewById(R.id.tabs);
        // The listener is attached before any tab exists: adding the first tab selects it, which
        // shows the home fragment without a separate call.
        tabs.addOnTabSelectedListener(this);
        for (String title : TITLES) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // 待处理的好友请求
        FriendInterface.requestList(new FriendListDto().setPageIndex(pageIndex));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Other added fragments are hidden and the chosen one is shown, or added on its first use,
        // so each fragment is added once and keeps its state across switches.
        Fragment selected = fragments[tab.getPosition()];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != selected && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        if (selected.isAdded()) {
            transaction.show(selected);
        } else {
            transaction.add(R.id.container, selected);
        }
        // commit is asynchronous; the change is applied on a later pass of the main loop.
        transaction.commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestListEvent(RequestListEvent event) {
        // Each event replaces the whole list and restarts at position 0; a null or empty list
        // opens no dialog.
        list = event.getjPushBeanList();
        mTotalPage = event.getTotalPage();
        mPosition = 0;
        if (list != null && !list.isEmpty()) {
            showRequestFriendDialog(list.get(0));
        }
    }

    /**
     * 登录失效，回到登录页重新登录
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void tokenEvent(TokenEvent event) {
        // If this activity is among those exitApp finishes, a later TokenEvent finds it finishing
        // and does not open login a second time.
        if (!isFinishing()) {
            MyApplication.exitApp();
            // Login starts after exitApp has finished and cleared the tracked activities, so that
            // sweep does not close it.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus keeps a reference and would
        // deliver events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
