/*
 * Lets the user send a friend request by phone number with an optional remark. onClick rejects an
 * empty or invalid number, then FriendInterface.requestFriend sends the request. Its ApiResponse
 * comes back over EventBus to requestFriend, which either shows the not-installed notice or toasts
 * the outcome and closes the screen on success. The activity stays registered with the default
 * EventBus from initView until onDestroy.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AddFriendActivity extends BaseActivity {

    private TextView tvNotInstall;
    private AppCompatEditText etPhone;
    private AppCompatEditText etName;

    /**
     * The phone extra may be null; it only prefills the number field.
     */
    public static void startIntent(Context context, String phoneNum) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        intent.putExtra("phone", phoneNum);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Registration has to be in place before any request goes out so the response event
        // reaches requestFriend; onDestroy undoes it.
        EventBus.getDefault().register(this);
        showBack();
        setTitle("添加朋友");
        String phone = getIntent().getStringExtra("phone");
        findViewById(R.id.btAdd).setOnClickListener(this);
        tvNotInstall = findViewById(R.id.tvNotInstall);
        etPhone = findViewById(R.id.etPhone);
        etName = findViewById(R.id.etName);
        etPhone.setText(phone);
        // With the number already filled in, focus moves straight to the remark field.
        if (!TextUtils.isEmpty(phone)) {
            etName.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btAdd) {
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                T.showShort(this, "请输入朋友手机号码");
                return;
            }

            // Empty and malformed numbers stop here with a toast, so no request is sent for them.
            if (!AppValidationMgr.isPhone(phone)) {
                T.showShort(this, "请输入正确的手机号码");
                return;
            }
            FriendInterface.requestFriend(new RequestFriendDto()
                    .setOtherUserName(phone)
                    .setFriendRemark(etName.getText().toString().trim()));
        }
    }

    /**
     * Receives every ApiResponse posted to the default bus while registered, delivered on the main
     * thread. Code 101 only shows the not-installed notice. Any other code hides that notice and
     * toasts either a success text or the server message.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriend(ApiResponse response) {
        if (response.getCode() == 101) {
            tvNotInstall.setVisibility(View.VISIBLE);
        } else {
            tvNotInstall.setVisibility(View.GONE);
            Toast.makeText(context, response.success() ? "发送请求成功" : response.getMessage(),
                    Toast.LENGTH_LONG).show();
            if (response.success()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_add_friend;
    }
}
