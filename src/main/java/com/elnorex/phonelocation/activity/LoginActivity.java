/*
 * Handles sign-in. The fields are filled from cached credentials, and login is attempted at once
 * when both values are present. onLogin validates the input and then sends LoginInterface.Login;
 * the reply arrives as a LoginResponseBean event on the main thread. On success the agreement flag
 * "is_read_protocol" is saved as true and MainActivity2 opens. The agreement checkbox starts from
 * that saved flag.
 */
package com.elnorex.phonelocation.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.safe.duoduo.permissionlibrary.PermissionHelp;
import com.elnorex.phonelocation.MainActivity2;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.LoginInterface;
import com.elnorex.phonelocation.dialog.ProtocolDialog;
import com.elnorex.phonelocation.net.LoginResponseBean;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LoginActivity extends BaseActivity {
    private EditText username_edt;
    private EditText password_edt;
    private TextView register, login_btn;
    private String username, password;
    private TextView tvProtocol;
    private AppCompatCheckBox protocolCheckBox;

    @Override
    protected void initView() {
        // Registered before initData, because initData may start a login whose reply arrives as an
        // event.
        EventBus.getDefault().register(this);
        setTitle(PublicUtil.getAppName());
        initViews();
        initData();
    }

    private void initData() {
        // An auto-login happens only when both cached values are non-empty. It still passes
        // through all of onLogin's checks, so if the saved agreement flag is false it stops at the
        // read_protocol message.
        username = CacheUtils.getUserPassword().getUserName();
        password = CacheUtils.getUserPassword().getPassword();
        protocolCheckBox.setChecked((Boolean) SharePreferenceUtils.get("is_read_protocol", false));
        username_edt.setText(username);
        password_edt.setText(password);
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            onLogin();
        }

    }

    private void initViews() {
        username_edt = findViewById(R.id.account_edt);
        password_edt = findViewById(R.id.pwd_edt);
        login_btn = findViewById(R.id.login);
        tvProtocol = findViewById(R.id.tvProtocol);
        register = findViewById(R.id.register);
        protocolCheckBox = findViewById(R.id.cbProtocol);

        login_btn.setOnClickListener(this);
        register.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        protocolCheckBox.setOnClickListener(this);
        // Unchecking clears the saved flag at once. Checking does not save it; the flag becomes
        // true only after a successful login.
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    SharePreferenceUtils.put("is_read_protocol", false);
                }
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for phone state, storage and fine location permissions each time the screen
        // resumes.
        PermissionHelp.requestPermissons(this, null, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login:
                onLogin();
                break;
            case R.id.tvProtocol:
                showProtocolDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in this order: network, empty username, empty password, agreement, username
     * length of at least 6, password length from 6 to 16, phone format, then special characters.
     * The first check that fails shows its message and stops. For example, the password "abc12"
     * fails on length before the special-character check runs.
     */
    private void onLogin() {
        if (!NetUtil.isNetWorkAvailable(this)) {
            T.showShort(this, "请链接网络");
            return;
        }
        username = username_edt.getText().toString().trim();
        password = password_edt.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            T.showShort(this, getString(R.string.username_not_null));
            return;
        } else if (TextUtils.isEmpty(password)) {
            T.showShort(this, getString(R.string.password_not_null));
            return;
        } else if (!protocolCheckBox.isChecked()) {
            T.showShort(this, getString(R.string.read_protocol));
            return;
        } else if (username.length() < 6) {
            T.showShort(this, getString(R.string.username_length_not_short_six));
            return;
        } else if (password.length() < 6) {
            T.showShort(this, getString(R.string.password_length_not_short_six));
            return;
        } else if (password.length() > 16) {
            T.showShort(this, getString(R.string.confirm_password_length_not_long_32));
            return;
        } else if (!AppValidationMgr.isPhone(username)) {
            T.showShort(this, getString(R.string.username_only_input_phone_number));
            return;
        } else if (AppValidationMgr.hasSpecialCharacter(password)) {
            T.showShort(this, getString(R.string.password_only_input_char_and_number));
            return;
        } else {
            login();
        }
    }

    private void showProtocolDialog() {
        // Confirming the dialog ticks the agreement box; cancelling leaves it as it was.
        new ProtocolDialog(this, true).setListener(new ProtocolDialog.OnClickListener() {
            @Override
            public void onOk() {
                protocolCheckBox.setChecked(true);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    private void login() {
        // Progress stays visible until loginEventBus hides it.
        showProgress();
        LoginInterface.Login(username, password);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(LoginResponseBean bean) {
        // Success requires a head with result code "0". Any other head shows its message, and the
        // password field is cleared only for "用户名或密码错误". With no head, nothing is shown but
        // progress is still hidden.
        if (bean.getHead() != null && "0".equals(bean.getHead().getResultCode())) {
            SharePreferenceUtils.put("is_read_protocol", true);
            startActivity(new Intent(this, MainActivity2.class));
            finish();
        } else if (bean.getHead() != null) {
            T.showShort(this, bean.getHead().getResultMsg());
            if ("用户名或密码错误".equals(bean.getHead().getResultMsg()))
                password_edt.setText(null);
        }
        hideProgress();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further login events from reaching this screen.
        EventBus.getDefault().unregister(this);
    }
}
