/*
 * Shows a centered tip dialog from the dialog_not_install_tips layout with a message, an OK button
 * and a second button with id bt_location. Each constructor runs init, which finds the views and
 * makes this dialog the handler of both buttons. The OK button reports onCancel and the location
 * button reports onOk to the optional listener, and the dialog then closes on any click.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.DensityUtil;

public class NotInstallTipsDialog extends Dialog implements View.OnClickListener {

    TextView okTextView;
    TextView desTextView;

    private Context context;

    /**
     * Null or empty text keeps the layout's label; returns this for chaining.
     */
    public NotInstallTipsDialog setOkButtonText(String text){
        if (!TextUtils.isEmpty(text)){
            okTextView.setText(text);
        }
        return this;
    }

    public NotInstallTipsDialog setDesMessage(String text){
        if (!TextUtils.isEmpty(text)){
            desTextView.setText(text);
        }
        return this;
    }

    /**
     * May stay null; the buttons then only close the dialog.
     */
    private OnClickListener onClickListener;

    public NotInstallTipsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public NotInstallTipsDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public NotInstallTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected NotInstallTipsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_not_install_tips);
        // Touches outside the window do not cancel this dialog.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            lp = window.getAttributes();
        }
        if (lp != null) {
            // 设置宽度
            lp.width = DensityUtil.dp2px(280);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        desTextView = findViewById(R.id.text1);
        okTextView = findViewById(R.id.bt_ok);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.bt_location).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // bt_ok leads to onCancel and bt_location leads to onOk, so a caller's onOk code runs only
        // for the location button.
        switch (v.getId()) {
            case R.id.bt_ok:
                if (this.onClickListener != null) {
                    this.onClickListener.onCancel();
                }
                break;
            case R.id.bt_location:
                if (this.onClickListener != null) {
                    this.onClickListener.onOk();
                }
                break;
            case R.id.bt_cancel:
                if (this.onClickListener != null) {
                    this.onClickListener.onCancel();
                }
                break;
            default:
                break;
        }
        // Every click dismisses the dialog, after the listener call.
        this.dismiss();
    }

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }
}
