/*
 * Shows a centered confirmation dialog from the dialog_accept layout with a message text and one
 * OK button. Each constructor calls init, which inflates the layout and looks up the views, so the
 * chainable setters work right after construction. A button click calls the optional
 * OnClickListener and then dismisses the dialog.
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

public class AcceptDialog extends Dialog implements View.OnClickListener {

    TextView desTextView;
    TextView okTextView;
    private Context context;

    /**
     * Null or empty text keeps the label from the layout. Returns this so calls can be chained,
     * e.g. new AcceptDialog(ctx).setDesMessage(msg).setOkButtonText(label).show().
     */
    public AcceptDialog setOkButtonText(String text){
        if (!TextUtils.isEmpty(text)){
            okTextView.setText(text);
        }
        return this;
    }

    public AcceptDialog setDesMessage(String text){
        if (!TextUtils.isEmpty(text)){
            desTextView.setText(text);
        }
        return this;
    }

    /**
     * Optional; while it is null, a click only dismisses the dialog.
     */
    private OnClickListener onClickListener;

    public AcceptDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public AcceptDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public AcceptDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected AcceptDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_accept);
        // Touches outside the window do not cancel this dialog.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            lp = window.getAttributes();
        }
        // lp stays null when getWindow returns null, and then the width and height are left as the
        // theme sets them.
        if (lp != null) {
            // 设置宽度
            lp.width = DensityUtil.dp2px(280);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        desTextView = findViewById(R.id.text1);
        okTextView = findViewById(R.id.bt_ok);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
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
        // Runs after the listener call for every clicked view, including ids that match no case,
        // so a callback that opens another screen does so before this dialog closes.
        this.dismiss();
    }

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }
}
