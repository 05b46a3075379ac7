/*
 * Shows a paged friend list with pull-to-refresh, load-more and an add-friend button. Each load
 * shows the progress dialog and calls FriendInterface.friendList for page pageIndex. The result
 * arrives later as a PagedList<UserVO> event on the main thread in friendEventBus. LOAD_TYPE and
 * pageIndex are set before each request and read again when the reply arrives, deciding whether to
 * replace or append. EventBus registration lasts from onCreateView to onDestroyView.
 */
package com.elnorex.phonelocation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.adapter.FriendAdapter;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.help.FreeExpireHelp;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FriendFragment extends BaseFragment implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recycler;
    private FriendAdapter adapter;
    private SmartRefreshLayout swipeToLoadLayout;
    /**
     * Zero-based page number sent with each request; refresh resets it and load-more increments
     * it.
     */
    private int pageIndex = 0;
    private int REFRESH = 0;
    private int LOADMORE = 1;
    /**
     * Mode of the pending request: REFRESH replaces the adapter data and LOADMORE appends to it.
     */
    private int LOAD_TYPE = REFRESH;
    private LinearLayout addContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        // Paired with the unregister in onDestroyView, so events only arrive while the views
        // exist.
        EventBus.getDefault().register(this);
        initView(view);
        // The first page loads as soon as the view is built, with LOAD_TYPE still at its REFRESH
        // default.
        getData();
        return view;
    }

    public void initView(View v) {
        recycler = v.findViewById(R.id.recycler);
        addContainer = v.findViewById(R.id.addContainer);
        v.findViewById(R.id.btAdd).setOnClickListener(this);
        swipeToLoadLayout = v.findViewById(R.id.swipeToLoadLayout);
        adapter = new FriendAdapter(getContext());
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    private void getData() {
        showProgress();
        FriendInterface.friendList(new FriendListDto().setPageIndex(pageIndex));
    }

    public void refresh() {
        LOAD_TYPE = REFRESH;
        pageIndex = 0;
        getData();
    }

    @Override
    public void onClick(View view) {
        // Opens PayActivity when payment is needed and the LOCATION feature cannot be used;
        // otherwise opens the add-friend screen with an empty string argument.
        if (FreeExpireHelp.isNeedPay() && !CacheUtils.canUse(FeatureEnum.LOCATION))
            startActivity(new Intent(getActivity(), PayActivity.class));
        else
            AddFriendActivity.startIntent(getActivity(), "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LOAD_TYPE = LOADMORE;
        // The page is advanced before the request, so the reply handler compares the
        // already-advanced index with the total page count.
        pageIndex++;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A RequestFriendEvent from anywhere reloads the list from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshFriend(RequestFriendEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendEventBus(PagedList<UserVO> pagedList) {
        // Runs before the null check, so a null result still clears the dialog but skips finishing
        // the refresh or load-more.
        hideProgress();
        if (pagedList != null) {
            // Load-more stays enabled only while pages remain. With 3 total pages, pageIndex 1
            // gives 1 < 2, so it is enabled. pageIndex 2 gives 2 < 2, so it is disabled.
            swipeToLoadLayout.setEnableLoadMore(pageIndex < pagedList.getTotalPages() - 1);
            if (LOAD_TYPE == REFRESH) {
                adapter.setDatas(pagedList.getContent());
                swipeToLoadLayout.finishRefresh();
            } else {
                // Appends in place and notifies only the inserted range. For example, 20 existing
                // items plus 10 new ones gives notifyItemRangeInserted(20, 10).
                int start = adapter.getDatas().size();
                adapter.getDatas().addAll(pagedList.getContent());
                int end = adapter.getDatas().size();
                adapter.notifyItemRangeInserted(start, end - start);
                swipeToLoadLayout.finishLoadMore();
            }
            // The empty-state container is visible only when the list has no items after this
            // update.
            addContainer.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
