package com.elnorex.phonelocation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.WelcomeActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The README's start command (not part of the test run): the stub server on loopback, then
 * WelcomeActivity under Robolectric; prints the screen it reaches and that screen's text.
 * -Daccount=PHONE:PASSWORD registers that account on the server and saves it in the app first.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String[] account = System.getProperty("account", "").split(":", 2);
        if (account.length == 2) {
            api().register(new RegisterUserDto(account[0], account[1]));
            CacheUtils.setUserNamePassword(account[0], account[1]);
        }
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(welcome).getNextStartedActivity();
        }
        @SuppressWarnings("unchecked")
        Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = start(screen, next);
        System.out.println("Reached: " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
