/*
 * Shows the about screen: initView labels the logged-in user's id from CacheUtils and the
 * installed version name, read from the package manager and prefixed with "V". A failed version
 * lookup is only logged, so the version label keeps its layout text while the user id is still
 * shown.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.CacheUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        showBack();
        TextView tvVersionName = findViewById(R.id.tvVersionName);
        TextView tvUserId = findViewById(R.id.tvUserId);
        tvUserId.setText("用户ID：" + CacheUtils.getLoginData().getUserId());
        try {
            tvVersionName.setText("V" + getVersionName(this, getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getVersionName(Context ctx, String pkgName) throws Exception {
        PackageInfo pi = ctx.getPackageManager().getPackageInfo(pkgName, 0);
        return pi.versionName;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_about;
    }
}
