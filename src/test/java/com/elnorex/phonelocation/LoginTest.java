/*
 * Tests LoginActivity against the stub server: a registered account logs in, caches its
 * credentials and token and moves on to MainActivity2, while each invalid entry gets its own
 * toast. submit() fills both fields, presses login and returns the latest toast, so each check
 * reads the message for that attempt.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.*;

import android.view.View;

import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void registeredAccountLogsIn() {
        String phone = register();
        LoginActivity a = start(LoginActivity.class);
        // The agreement box must be ticked first, or the login is refused with a toast.
        a.findViewById(R.id.cbProtocol).performClick();
        submit(a, phone, PASSWORD);
        startNext(a, MainActivity2.class);
        assertTrue(a.isFinishing());
        assertEquals(phone, CacheUtils.getUserPassword().getUserName());
        assertEquals(PASSWORD, CacheUtils.getUserPassword().getPassword());
        // The cached token must be one the stub server issued for this phone.
        assertEquals(phone, server.tokens.get(CacheUtils.getLoginData().getToken()));
    }

    @Test
    public void failedLoginShowsWhy() {
        String phone = register();
        LoginActivity a = start(LoginActivity.class);
        // The checks run in a fixed order: empty user name, empty password, unticked agreement,
        // then a user name that is not a phone number; each call fails at the first rule it
        // breaks.
        assertEquals("用户名不能为空", submit(a, "", PASSWORD));
        assertEquals("密码不能为空", submit(a, phone, ""));
        assertEquals("请先阅读并同意用户协议", submit(a, phone, PASSWORD));
        a.findViewById(R.id.cbProtocol).performClick();
        // Eleven digits are not enough: this number is still refused as a user name.
        assertEquals("用户名只能输入手机号码", submit(a, "12345678901", PASSWORD));

        // A wrong password gets the server's error, clears the password field, keeps the screen
        // open and caches no user name.
        assertEquals("用户名或密码错误", submit(a, phone, "wrong123"));
        assertEquals("", text(a.getWindow().getDecorView(), R.id.pwd_edt));
        assertFalse(a.isFinishing());
        assertEquals("", CacheUtils.getUserPassword().getUserName());
    }

    /**
     * settle() lets the network round trip finish before the toast is read.
     */
    private static String submit(LoginActivity a, String user, String password) {
        View root = a.getWindow().getDecorView();
        type(root, R.id.account_edt, user);
        type(root, R.id.pwd_edt, password);
        a.findViewById(R.id.login).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }
}
