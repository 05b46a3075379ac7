/*
 * Collects a phone number and a password entered twice, validates them, and after a confirmation
 * dialog sends a registration request through RegisterInterface. The response comes back as an
 * EventBus post of RegisterResponseBean, so the activity registers in initView and unregisters in
 * onDestroy. A result code of "0" closes the screen, and any other code shows the server's
 * message. The loading dialog shown before the request is dismissed when that response arrives.
 */
package com.elnorex.phonelocation.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.RegisterInterface;
import com.elnorex.phonelocation.dialog.ProtocolDialog;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class RegisterActivity extends BaseActivity {

    private EditText username_edt, password_edt, confirm_edt;
    private AppCompatCheckBox protocolCheckBox;
    private TextView tvReturn, register, tvProtocol;
    /**
     * Filled by register() and read later by loadRegister, so they hold the values validated in
     * the most recent register attempt.
     */
    private String username, password, confirmPwd;
    private ProgressDialog loadingDialog;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        setTitle("注册");
        showBack();
        // Spinner-style dialog shown while the request is pending and dismissed in
        // registerEventBus.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        initViews();
    }

    private void initViews() {
        username_edt = findViewById(R.id.account_edt);

        protocolCheckBox = findViewById(R.id.cbProtocol);
        password_edt = findViewById(R.id.pwd_edt);
        confirm_edt = findViewById(R.id.con_edt);
        tvReturn = findViewById(R.id.tvHas);
        register = findViewById(R.id.register);
        tvProtocol = findViewById(R.id.tvProtocol);

        // The activity itself handles these clicks; onClick dispatches on the view id.
        register.setOnClickListener(this);
        tvReturn.setOnClickListener(this);

        tvProtocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvHas:
                finish();
                break;
            case R.id.tvProtocol:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
            case R.id.register:
                register();
                break;
        }
    }

    private void register() {
        // Validation runs in order of network, agreement, empty fields, password lengths, phone
        // format, allowed characters and finally equality; each failure shows one toast and
        // returns.
        if (!NetUtil.isNetWorkAvailable(this)) {
            T.showShort(this, "请链接网络");
            return;
        }

        if (!protocolCheckBox.isChecked()) {
            T.showShort(this, getString(R.string.read_protocol));
            return;
        }

        username = username_edt.getText().toString().trim();
        password = password_edt.getText().toString().trim();
        confirmPwd = confirm_edt.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            T.showShort(this, getString(R.string.username_not_null));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            T.showShort(this, getString(R.string.password_not_null));
            return;
        }

        if (TextUtils.isEmpty(confirmPwd)) {
            T.showShort(this, getString(R.string.confirm_password_not_null));
            return;
        }

        // Both fields must be 6 to 16 characters after trimming; a 5-character password stops
        // here, and a 17-character one stops at the next check.
        if (password.length() < 6) {
            T.showShort(this, getString(R.string.password_length_not_short_six));
            return;
        }

        if (password.length() > 16) {
            T.showShort(this, getString(R.string.confirm_password_length_not_long_32));
            return;
        }

        if (confirmPwd.length() < 6) {
            T.showShort(this, getString(R.string.confirm_password_length_not_short_six));
            return;
        }

        if (confirmPwd.length() > 16) {
            T.showShort(this, getString(R.string.confirm_password_length_not_long_32));
            return;
        }

        // The username must be a phone number as judged by AppValidationMgr.isPhone.
        if (!AppValidationMgr.isPhone(username)) {
            T.showShort(this, getString(R.string.username_only_input_phone_number));
            return;
        }

        if (AppValidationMgr.hasSpecialCharacter(password)) {
            T.showShort(this, getString(R.string.password_only_input_char_and_number));
            return;
        }

        if (AppValidationMgr.hasSpecialCharacter(confirmPwd)) {
            T.showShort(this, getString(R.string.confirm_password_only_input_char_and_number));
            return;
        }
        // Equality is checked last, so a mismatch is only reported once both values pass every
        // format rule.
        if (!confirmPwd.equals(password)) {
            T.showShort(this, getString(R.string.password_compare_fail));
            return;
        }

        //确定注册对话框
        final ProtocolDialog dialog = new ProtocolDialog(this, true);
        dialog.setListener(new ProtocolDialog.OnClickListener() {
            @Override
            public void onOk() {
                loadRegister();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    private void loadRegister() {
        loadingDialog.show();
        RegisterInterface.loadRegister(username, password);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns null when READ_PHONE_STATE is not granted, otherwise the device id from
     * TelephonyManager.
     */
    private String getUniqueno() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return telephonyManager.getDeviceId();
    }

    /**
     * Returns null if the package is not found, after printing the stack trace.
     */
    private String getVersionName(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        String versionName = null;
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void registerEventBus(RegisterResponseBean responseBean) {
        // Dismissed first so the loading dialog closes on both success and failure.
        loadingDialog.dismiss();
        // The constant stands on the left, so a null result code counts as failure rather than
        // throwing.
        if ("0".equals(responseBean.getHead().getResultCode())) {
            T.showShort(this, "注册成功!");
            finish();
        } else {
            T.showShort(this, responseBean.getHead().getResultMsg());
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_register;
    }
}
