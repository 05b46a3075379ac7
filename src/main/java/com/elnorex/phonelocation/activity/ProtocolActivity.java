/*
 * Shows the user agreement in a WebView and lets the user close it only after ticking the
 * agreement checkbox. The page loads with JavaScript enabled and a JsInterface exposed under the
 * name "DuanZiObject". Through that object the page can read the app name and the company name
 * taken from the app's metadata.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.PublicUtil;

public class ProtocolActivity extends BaseActivity {
    @Override
    protected void initView() {
        showBack();

        setTitle("用户协议");

        final AppCompatCheckBox checkBox = findViewById(R.id.cbProtocol);
        final Button btOk = findViewById(R.id.bt_ok);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The OK button's enabled state follows the checkbox; its starting state comes
                // from the layout.
                btOk.setEnabled(isChecked);
            }
        });

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes the screen; the checkbox state is neither saved nor
                // returned to the caller.
                finish();
            }
        });

        WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // Registered before loadUrl so the page's scripts can call getAppName and getCompanyName
        // as soon as the page loads.
        webView.addJavascriptInterface(new JsInterface(this, PublicUtil.getAppName(), PublicUtil.metadata("COMPANY_NAME")), "DuanZiObject");

        //其他细节操作
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);//如果页面内容宽度大于整个WebView控件的宽度，就进行缩放，反之不进行缩放
        webSettings.setDatabaseEnabled(true);//启用数据库存储
        webSettings.setGeolocationEnabled(true);//设置定位开关
        webSettings.setJavaScriptEnabled(true);//设置JavaScript开关
        webSettings.setDomStorageEnabled(true);//设置DOM缓存

        webView.loadUrl("https://app.example/static/protocol.html");
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_protocol;
    }


    /**
     * 与js交互时用到的方法，在js里直接调用的
     */
    public static class JsInterface {
        private Context mContext;
        private String appName;
        private String companyName;

        public JsInterface(Context mContext, String appName, String companyName) {
            this.mContext = mContext;
            this.appName = appName;
            this.companyName = companyName;
        }

        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        @JavascriptInterface
        public String getCompanyName() {
            return companyName;
        }
    }
}
