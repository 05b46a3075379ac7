/*
 * Checks that a login token the server does not know sends MainActivity2 back to LoginActivity. It
 * does so either when a tab's request meets the token or as soon as the screen opens. The bogus
 * LoginVO is built from JSON with Gson and stored over the real one. The first test also shows
 * LoginActivity logging in again from the saved credentials and moving on to MainActivity2.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.design.widget.TabLayout;

import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.google.gson.Gson;

import org.junit.Test;

public class SessionExpiryTest extends AppTestBase {

    @Test
    public void unknownTokenLeadsBackToLoginWhichLogsInAgain() {
        String phone = logIn(register());
        CacheUtils.setUserNamePassword(phone, PASSWORD);
        SharePreferenceUtils.put("is_read_protocol", true);  // as after a log-in on LoginActivity
        MainActivity2 main = start(MainActivity2.class);
        // The token is swapped only after start, so the screen opens normally and it is the
        // request made by tab 1 that meets it.
        CacheUtils.setLoginData(new Gson().fromJson("{\"userId\":1,\"token\":\"bogus\"}", LoginVO.class));
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        settle();
        assertTrue(main.isFinishing());
        Activity login = startNext(main, LoginActivity.class);
        settle();
        // The fresh token maps to the phone on the server, so LoginActivity logged in with the
        // saved credentials.
        assertEquals(phone, server.tokens.get(CacheUtils.getLoginData().getToken()));
        startNext(login, MainActivity2.class);
    }

    @Test
    public void unknownTokenOnOpeningTheMainScreenLeadsBackToLogin() {
        CacheUtils.setUserNamePassword(logIn(register()), PASSWORD);
        // Storing the bogus token before start makes the screen's opening request the one that
        // fails.
        CacheUtils.setLoginData(new Gson().fromJson("{\"userId\":1,\"token\":\"bogus\"}", LoginVO.class));
        MainActivity2 main = start(MainActivity2.class);  // asks for pending friend requests
        assertTrue(main.isFinishing());
        startNext(main, LoginActivity.class);
    }
}
