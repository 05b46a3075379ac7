/*
 * Shows a centered two-button prompt from the dialog_add_tips layout, with a message, an OK button
 * and a cancel button whose texts can be replaced through chainable setters. init runs from every
 * constructor, looks up the three text views and makes this dialog the click handler of both
 * buttons. A click reports onOk or onCancel to the optional listener and then closes the dialog.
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

public class AddTipsDialog extends Dialog implements View.OnClickListener {

    TextView okTextView;
    TextView cancelTextView;
    TextView desTextView;

    private Context context;

    /**
     * Each setter ignores null or empty text, so the layout's default stays, and returns this for
     * chaining.
     */
    public AddTipsDialog setOkButtonText(String text){
        if (!TextUtils.isEmpty(text)){
            okTextView.setText(text);
        }
        return this;
    }
    public AddTipsDialog setDesMessage(String text){
        if (!TextUtils.isEmpty(text)){
            desTextView.setText(text);
        }
        return this;
    }
    public AddTipsDialog setCancelButtonText(String text){
        if (!TextUtils.isEmpty(text)){
            cancelTextView.setText(text);
        }
        return this;
    }

    /**
     * May stay null; the buttons then just close the dialog.
     */
    private OnClickListener onClickListener;

    public AddTipsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public AddTipsDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public AddTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected AddTipsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        // Unlike AcceptDialog, this init does not call setCanceledOnTouchOutside, so outside-touch
        // behavior comes from the theme and Dialog defaults.
        setContentView(R.layout.dialog_add_tips);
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
        // Both buttons need this dialog as their listener, because onClick acts only on these two
        // ids.
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        okTextView = findViewById(R.id.bt_ok);
        cancelTextView = findViewById(R.id.bt_cancel);
        desTextView = findViewById(R.id.text1);
        okTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // dismiss sits inside each case, so a click from any other view leaves the dialog open;
        // the listener always runs before dismiss.
        switch (v.getId()) {
            case R.id.bt_ok:
                if (this.onClickListener != null) {
                    this.onClickListener.onOk();
                }
                this.dismiss();
                break;
            case R.id.bt_cancel:
                if (this.onClickListener != null) {
                    this.onClickListener.onCancel();
                }
                this.dismiss();
                break;
            default:
                break;
        }

    }

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }
}
