/*
 * Splash screen that decides where the app goes. Without cached credentials it opens
 * LoginActivity. With credentials it starts a background login and, when the AutoLoginEvent
 * arrives, opens MainActivity2 or LoginActivity. Navigation is routed through delayed Handler
 * messages so the screen stays up for about 1500 ms counted from autoLogin. Every exit also calls
 * WelecomeInterface.newDeviceUser.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.elnorex.phonelocation.MainActivity2;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class WelcomeActivity extends AppCompatActivity {


    /**
     * Time autoLogin started; both delay calculations subtract elapsed time from 1500 ms.
     */
    private long mTime = 0L;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so these calls precede the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // Registration happens before autoLogin, so an AutoLoginEvent posted from the background
        // thread cannot be missed.
        EventBus.getDefault().register(this);

        //自动登录
        autoLogin();
    }

    private void autoLogin() {
        mTime = System.currentTimeMillis();
        String userName = CacheUtils.getUserPassword().getUserName();
        String password = CacheUtils.getUserPassword().getPassword();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            //延迟提交
            long delay = 1500 - (System.currentTimeMillis() - mTime);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, delay < 0 ? 0 : delay);
        }else {
            //有账号密码，自动登录
            WelecomeInterface.Login(userName, password);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(AutoLoginEvent event) {
        //延迟提交
        long delay = 1500 - (System.currentTimeMillis() - mTime);
        // Dropping any pending message 1 means that only the latest event triggers navigation.
        handler.removeMessages(1);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = event;
        handler.removeMessages(msg.what);
        handler.sendMessageDelayed(msg, delay < 0 ? 0 : delay);
    }

    /**
     * The no-argument Handler binds to the thread creating the activity, the main thread, so
     * handleMessage can start activities and finish.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0: {
                    WelecomeInterface.newDeviceUser();
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                    break;
                }
                case 1: {
                    WelecomeInterface.newDeviceUser();
                    AutoLoginEvent event = (AutoLoginEvent) msg.obj;
                    // A null event or a failed login both fall back to LoginActivity.
                    if (event != null && event.isSuccess()) {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity2.class));
                        finish();
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        finish();
                    }
                    break;
                }
            }
        }

    };

    /**
     * The empty body swallows Back, so the user cannot leave the splash before it navigates.
     */
    @Override
    public void onBackPressed() {
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending navigation messages so a destroyed activity does not start another
        // screen, then unregisters from EventBus.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

}
