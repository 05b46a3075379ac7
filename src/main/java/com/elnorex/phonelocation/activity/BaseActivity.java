/*
 * Base screen for the app's activities: onCreate inflates the subclass layout from layoutId(),
 * registers the activity with MyApplication and NoticeManager, sets up the shared toolbar, then
 * calls the subclass's initView(). Push notices about friend requests arrive through the
 * NoticeNotify callbacks, so whichever activity is alive can show a result dialog or an
 * accept/reject prompt. Incoming requests are walked one at a time through list with mPosition as
 * the cursor. containList remembers user names already answered so repeats are answered the same
 * way without asking again. onDestroy undoes the registrations and dismisses the progress dialog.
 */
package com.elnorex.phonelocation.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.bean.FriendRequestStatusEnum;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.dialog.AcceptDialog;
import com.elnorex.phonelocation.dialog.AddTipsDialog;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.jutil.NoticeManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        NoticeManager.NoticeNotify {

    /**
     * Static, so it is set once when the class is first loaded and shared by every activity, not
     * reset per screen.
     */
    public static long time = System.currentTimeMillis();

    /**
     * Created lazily by showProgress and reused across calls; destroyProgress drops it so it does
     * not outlive the activity.
     */
    private ProgressDialog loadingDialog;

    protected Activity context;
    private LinearLayout backlayout;
    private TextView toolbarTitle;
    /**
     * Queue of pending friend-request notices; nextRequestDialog does nothing while it is null,
     * and mPosition is the index of the next entry to handle.
     */
    protected List<JPushBean> list;
    private AcceptDialog acceptDialog;
    protected int mPosition = 0;
    protected int mTotalPage = 0;
    /**
     * User names already answered in the current pass; cleared only once the queue and all its
     * pages are exhausted.
     */
    protected List<String> containList = new ArrayList<>();
    protected int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and initView, since both look up views with
        // findViewById and would get null otherwise.
        setContentView(layoutId());
        MyApplication.addActivity(this);
        // From here until onDestroy unbinds it, this activity receives onNoticeArrived and
        // onNoticeRequest callbacks.
        NoticeManager.getInstance().bindNotify(this);
        context = this;
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Blank title so the built-in action bar title does not show alongside the custom
            // toolbar_title TextView.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }
        backlayout = findViewById(R.id.backlayout);
        toolbarTitle = findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(PublicUtil.getAppName());
        }
        if (backlayout != null) {
            backlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    public void showBack() {
        if (backlayout != null) {
            backlayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A second call while the dialog is already showing only updates its message;
     * setCancelable(true) lets the back key dismiss it before the work finishes.
     */
    protected void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCancelable(true);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Called from onDestroy so a still-visible dialog is dismissed before the window goes away,
     * and the next showProgress builds a fresh one.
     */
    protected void destroyProgress() {
        hideProgress();
        loadingDialog = null;
    }

    /**
     * Does not call super, so only the custom toolbar TextView changes; on layouts without
     * toolbar_title the call has no effect.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(titleId);
        }
    }

    protected abstract void initView();

    protected abstract int layoutId();

    @Override
    public void onClick(View view) {
    }

    /**
     * 显示AlertDialog
     *
     * @param title
     * @param message
     * @param positiveListener
     * @param negativeListener
     */
    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener positiveListener,
                                   DialogInterface.OnClickListener negativeListener) {
        showAlertDialog(title, message, positiveListener, negativeListener, true);
    }

    /**
     * A button is added only for a non-null listener; with both listeners null and cancelable
     * false the dialog has no way to close.
     */
    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener positiveListener,
                                   DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        if (positiveListener != null) {
            builder.setPositiveButton("确定", positiveListener);
        }
        if (negativeListener != null) {
            builder.setNegativeButton("取消", negativeListener);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The dialog is created once and reused; a notice whose status is neither ACCEPT nor DENIED
     * shows nothing.
     */
    @Override
    public void onNoticeArrived(JPushBean bean) {/*添加回执*/
        if (bean != null) {
            if (acceptDialog == null) {
                acceptDialog = new AcceptDialog(this);
            }

            if (bean.getRequestStatus() == FriendRequestStatusEnum.ACCEPT) {
                // Posted before the dialog shows so that EventBus subscribers can refresh their
                // friend data once a request is accepted.
                EventBus.getDefault().post(new RequestFriendEvent());
                acceptDialog.setDesMessage(bean.getOtherUserName() + "\t通过了您的好友请求！");
                if (!acceptDialog.isShowing()) {
                    acceptDialog.show();
                }
            } else if (bean.getRequestStatus() == FriendRequestStatusEnum.DENIED) {
                acceptDialog.setDesMessage(bean.getOtherUserName() + "\t拒绝您的好友请求！");
                if (!acceptDialog.isShowing()) {
                    acceptDialog.show();
                }
            }
        }
    }

    @Override
    public void onNoticeRequest(JPushBean bean) {/*添加好友*/
        if (bean != null) {
            showRequestFriendDialog(bean);
        }
    }

    /**
     * 添加好友弹框
     *
     * @param jPushBean
     */
    public void showRequestFriendDialog(final JPushBean jPushBean) {
        // Either button sends the answer to the server, records the requester's name in
        // containList, advances mPosition and moves on to the next queued request, passing along
        // the same accept choice.
        AddTipsDialog dialog = new AddTipsDialog(this)
                .setOkButtonText("同意")
                .setCancelButtonText("拒绝")
                .setDesMessage(jPushBean.getUserName() + "\t请求添加您为好友")
                .setOnClickListener(new AddTipsDialog.OnClickListener() {
                    @Override
                    public void onOk() {
                        FriendInterface.processRequest(new ProcessRequestFriendDto()
                                .setRequestId(jPushBean.getId())
                                .setAccept(true));
                        containList.add(jPushBean.getUserName());
                        mPosition++;
                        nextRequestDialog(true);
                    }

                    @Override
                    public void onCancel() {
                        FriendInterface.processRequest(new ProcessRequestFriendDto()
                                .setRequestId(jPushBean.getId())
                                .setAccept(false));
                        containList.add(jPushBean.getUserName());
                        mPosition++;
                        nextRequestDialog(false);
                    }
                });
        // Not cancelable, so the user must accept or reject before the chain can continue.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 处理请求好友
     *
     * @param accept
     */
    public void nextRequestDialog(boolean accept) {/*list需要做去重处理  containtList对应的值，继续处理**/
        // Recursion walks the queue: an entry whose user name is already in containList is
        // answered automatically with the previous choice, and the first new name gets a dialog.
        // For example, with list [A, A, B] and mPosition 1 after answering A, the second A is
        // auto-answered and B is prompted.
        if (list != null) {
            if (list.size() > mPosition) {
                JPushBean pushBean = list.get(mPosition);
                if (containList.contains(pushBean.getUserName())) {
                    FriendInterface.processRequest(new ProcessRequestFriendDto()
                            .setRequestId(pushBean.getId())
                            .setAccept(accept));
                    mPosition++;
                    nextRequestDialog(accept);
                } else {
                    showRequestFriendDialog(pushBean);
                }
            } else if (pageIndex < (mTotalPage - 1)){
                // pageIndex++ is a post-increment, so the request carries the current pageIndex
                // and the field is advanced afterwards.
                FriendInterface.requestList(new FriendListDto()
                        .setPageIndex(pageIndex++));
            }else {
                // No entries and no pages left, so the pass ends and names may be asked about
                // again later.
                containList.clear();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the progress dialog, the app's activity registry and
        // the notice binding are released.
        destroyProgress();
        MyApplication.removeActivity(this);
        NoticeManager.getInstance().unBindNotify(this);
    }
}
