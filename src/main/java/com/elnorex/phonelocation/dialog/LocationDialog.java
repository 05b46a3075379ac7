/*
 * Asks for a phone number in a centered, non-cancelable dialog built from dialog_location, and
 * lists previously saved numbers as tappable items under the input. init reads a dash-joined
 * string stored under PHONE_LIST_FILE_NAME through ObjectWriter and adds one TextView per
 * non-empty number. The OK button passes the trimmed text of the input field to clickLocation, and
 * a tap on a saved item passes that item's number. clickLocation checks the number with
 * AppValidationMgr.isPhone and closes the dialog only when the check passes.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.ObjectWriter;
import com.elnorex.phonelocation.util.T;

public class LocationDialog extends Dialog implements View.OnClickListener {
    /**
     * Storage key that init passes to ObjectWriter.read to get the saved number list.
     */
    public static final String PHONE_LIST_FILE_NAME = "phoneListFileName";
    private AppCompatEditText editText;
    private Context context;
    private LinearLayout llPhoneContainer;

    public LocationDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public LocationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected LocationDialog(@NonNull Context context,
                             boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_location);
        editText = findViewById(R.id.etPhone);
        llPhoneContainer = findViewById(R.id.llPhoneContainer);
        // Neither the back key nor an outside touch cancels it; only the cancel button or a valid
        // number closes it.
        setCancelable(false);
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
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        // 已保存的号码以 "-" 分隔
        String phoneListString = (String) ObjectWriter.read(context, PHONE_LIST_FILE_NAME);
        if (!TextUtils.isEmpty(phoneListString)) {
            PhoneItemClick phoneItemClick = new PhoneItemClick();
            // Example: a stored value "A-B--C" splits into A, B, an empty string and C; the empty
            // piece is skipped below, so three items are added.
            String[] phones = phoneListString.split("-");
            // One params object is shared by every item. These margins and the padding below are
            // raw pixel values, not converted through DensityUtil.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 4, 4, 4);
            for (String phone : phones) {
                if (!TextUtils.isEmpty(phone)) {
                    TextView tv = new TextView(context);
                    tv.setText(phone);
                    // The tag carries the number, so the single shared PhoneItemClick can read it
                    // back without a separate listener per item.
                    tv.setTag(phone);
                    tv.setOnClickListener(phoneItemClick);
                    tv.setPadding(6, 2, 6, 2);
                    tv.setLayoutParams(params);
                    tv.setBackgroundResource(R.drawable.setting_login_selector);
                    llPhoneContainer.addView(tv);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // Trimmed so that leading or trailing spaces do not fail validation.
                String userName = editText.getText().toString().trim();
                clickLocation(userName);
                break;
            case R.id.bt_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * An invalid number passes a short message to T.show and keeps the dialog open; a valid one
     * only dismisses the dialog.
     */
    private void clickLocation(String phone) {


        if (!AppValidationMgr.isPhone(phone)) {
            T.show(context, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            return;
        }

        this.dismiss();

    }

    private boolean checkUserNameExist(String userName) {
        Object objUserPass = ObjectWriter.read(context, userName);
        return objUserPass != null;
    }

    public class PhoneItemClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Reads back the number stored as the tag in init and validates it the same way as
            // typed input.
            String phone = (String) view.getTag();
            clickLocation(phone);
        }
    }
}
