/*
 * Shows a protocol page in a WebView inside a centered dialog that fills the screen height, with
 * the app name as the title. When the two-argument constructor gets true, the dialog also shows an
 * agreement check box and an OK button. The button follows the box's checked state, and tapping it
 * reports onOk to the listener and closes the dialog. The page loads from a fixed address with
 * JavaScript on, and scripts can reach a ProtocolActivity.JsInterface built from the app name and
 * the COMPANY_NAME metadata.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.PublicUtil;

public class ProtocolDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Read by init to show or hide the check row and the button; false unless the two-argument
     * constructor passes true.
     */
    private boolean isCheckBoxShow = false;
    private OnClickListener listener;
    private AppCompatCheckBox checkBox;

    public ProtocolDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public ProtocolDialog(@NonNull Context context, boolean isShow) {
        super(context, R.style.myDialogTheme);
        // Assigned before init, because init reads it when it sets visibility.
        this.isCheckBoxShow = isShow;
        this.context = context;
        init();
    }

    public ProtocolDialog setListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    private void init() {
        setContentView(R.layout.dialog_protocol);
        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            lp = window.getAttributes();
        }
        if (lp != null) {
            // 设置宽度
            lp.width = DensityUtil.dp2px(280);
            // MATCH_PARENT instead of WRAP_CONTENT, so the WebView gets a full-height window to
            // fill.
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        Button btOk = findViewById(R.id.bt_ok);
        TextView titleTv = findViewById(R.id.toolbar_title);
        titleTv.setText(PublicUtil.getAppName());
        btOk.setOnClickListener(this);
        // Hidden with the one-argument constructor, so the listener's onOk is reached only in
        // check-box mode.
        btOk.setVisibility(isCheckBoxShow ? View.VISIBLE : View.GONE);
        findViewById(R.id.llProtocolCheck).setVisibility(isCheckBoxShow ? View.VISIBLE : View.GONE);
        checkBox = findViewById(R.id.cbProtocol);
        // Enables the button while the box is checked and disables it when unchecked; its state
        // before the first change comes from the layout.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btOk.setEnabled(true);
                } else {
                    btOk.setEnabled(false);
                }
            }
        });
        WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // Added before loadUrl, so the loaded page's scripts can reach the object under the given
        // name.
        webView.addJavascriptInterface(new ProtocolActivity.JsInterface(context, PublicUtil.getAppName(), PublicUtil.metadata("COMPANY_NAME")), "DuanZiObject");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl("https://api.protocol-host.example/static/dingwei_protocol.html");
    }

    @Override
    public void onClick(View v) {
        // Only bt_ok is handled: the listener gets onOk, then the dialog is dismissed; other views
        // do nothing.
        switch (v.getId()) {
            case R.id.bt_ok:
                if (this.listener != null) {
                    listener.onOk();
                }
                this.dismiss();
                break;
            default:
                break;
        }

    }

    public interface OnClickListener {
        public void onOk();

        public void onCancel();
    }
}
