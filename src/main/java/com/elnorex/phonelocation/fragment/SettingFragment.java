package com.elnorex.phonelocation.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.AboutActivity;
import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

public class SettingFragment extends BaseFragment {

    private AppCompatCheckBox radioButton;
    private RelativeLayout protocolRelative, aboutRelative;
    private Button btLogout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_setting, container,false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        radioButton=view.findViewById(R.id.radioButton);
        protocolRelative=view.findViewById(R.id.protocolRelative);
        aboutRelative=view.findViewById(R.id.aboutRelative);
        btLogout=view.findViewById(R.id.btLogout);
        protocolRelative.setOnClickListener(this);
        aboutRelative.setOnClickListener(this);
        btLogout.setOnClickListener(this);
        TextView tvPhone=view.findViewById(R.id.tvPhone);
        tvPhone.setText(CacheUtils.getUserPassword().getUserName());
        TextView tvVersion=view.findViewById(R.id.tvVersion);
        tvVersion.setText(PublicUtil.getVersionName());

        radioButton.setChecked((Boolean) SharePreferenceUtils.get("is_save_history", false));
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferenceUtils.put("is_save_history",isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.protocolRelative:
                startActivity(new Intent(context, ProtocolActivity.class));
                break;
            case R.id.aboutRelative:
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.btLogout:
                logoutDialog();
                break;
        }
    }

    private void logoutDialog() {
        new AlertDialog.Builder(context)
                .setTitle("退出")
                .setMessage("确定退出登陆？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyApplication.exitApp();
                        CacheUtils.setUserNamePassword("", "");
                        SharePreferenceUtils.put("is_read_protocol",false);
                        SharePreferenceUtils.put("IS_FIRST_SAVE",true);
                        startActivity(new Intent(context, LoginActivity.class));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })

                .setCancelable(false)
                .create().show();
    }

}
