/*
 * Offers three external map apps in a centered dialog from dialog_map_tips and hands the stored
 * coordinate to the chosen one. A caller sets the coordinate through setLatLng before the user
 * taps, and init wires the three option views to this dialog. onClick asks OpenOtherMapHelp
 * whether the matching app is installed. It then opens that app with the coordinate, or shows a
 * short toast if the app is absent, and closes the dialog in every case.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.help.OpenOtherMapHelp;
import com.elnorex.phonelocation.util.DensityUtil;

public class MapTipsDialog extends Dialog implements View.OnClickListener {

    TextView tvAmap;
    TextView tvBaidu;

    TextView tvTencent;

    /**
     * Holds whatever setLatLng last stored; it is null until that is called and is passed as is to
     * OpenOtherMapHelp.
     */
    private LatLng latLng;
    private Context context;

    public MapTipsDialog setLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    private OnClickListener onClickListener;

    public MapTipsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public MapTipsDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public MapTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected MapTipsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_map_tips);
        // Unlike the other tip dialogs here, an outside touch closes this one, so the user can
        // leave without picking a map.
        setCanceledOnTouchOutside(true);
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

        tvTencent = findViewById(R.id.tvTencent);
        tvAmap = findViewById(R.id.tvAmap);
        tvBaidu = findViewById(R.id.tvBaidu);
        tvTencent.setOnClickListener(this);
        tvAmap.setOnClickListener(this);
        tvBaidu.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAmap:
                // Each branch checks for the app first, so the open call is reached only when the
                // matching check returns true.
                if (OpenOtherMapHelp.isAmapAvilible(context)) {
                    //开启高德地图
                    OpenOtherMapHelp.openAmapMap(context, latLng);
                } else {
                    Toast.makeText(context, "未安装高德地图",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvTencent:
                if (OpenOtherMapHelp.isTencentAvilible(context)) {
                    //开启腾讯地图
                    OpenOtherMapHelp.openTencentMap(context, latLng, "");
                } else {
                    Toast.makeText(context, "未安装腾讯地图",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvBaidu:
                if (OpenOtherMapHelp.isBaiduAvilible(context)) {
                    //开启百度地图
                    OpenOtherMapHelp.openBaiduMap(context, latLng);
                } else {
                    Toast.makeText(context, "未安装百度地图",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // Runs after any tap, including when the app was missing, so the toast is shown over the
        // screen beneath the dialog.
        this.dismiss();

    }

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }
}
