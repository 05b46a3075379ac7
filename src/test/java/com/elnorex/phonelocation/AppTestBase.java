package com.elnorex.phonelocation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.elnorex.phonelocation.activity.InterfaceManager.LoginInterface;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.service.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server on 127.0.0.1:18086 (the manifest's
 * BASE_URL), which also answers the geocoder through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PASSWORD = "abc123";
    protected static StubServer server;
    private static int phoneSeq = 0;

    protected Application app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() {
        if (server == null) {
            server = StubServer.start(18086);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "18086");
        }
        app = RuntimeEnvironment.getApplication();
        // Robolectric binds no service by itself: hand HomeFragment the LocationService binder, as Android does
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                Robolectric.setupService(LocationService.class).onBind(null));
    }

    @After
    public void destroyActivities() {
        settle(); // an event left queued on the main looper would stop EventBus's main-thread delivery
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** A new mobile number (Beijing China Mobile prefix, as held in phone.db). */
    protected static String newPhone() {
        return String.format("1380013%04d", phoneSeq++);
    }

    protected static CommonApiService api() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    protected static String register() {
        String phone = newPhone();
        assertTrue(api().register(new RegisterUserDto(phone, PASSWORD)).success());
        return phone;
    }

    /** Logs in through the app's LoginInterface, which caches the account and its login data. */
    protected static String logIn(String phone) {
        CacheUtils.setLoginData(null);
        LoginInterface.Login(phone, PASSWORD);
        waitFor(() -> CacheUtils.getLoginData().getToken() != null);
        return phone;
    }

    /** owner sees other among its friends, under remark. */
    protected static void befriend(String owner, String other, String remark) {
        StubServer.Friend f = new StubServer.Friend();
        f.owner = owner;
        f.userName = other;
        f.friendRemark = remark;
        synchronized (server) {
            server.friends.add(f);
        }
    }

    /** A friend of the logged-in user, as the owner sees them under the remark. */
    protected static String friendOf(String me, String remark) {
        String friend = register();
        befriend(me, friend, remark);
        return friend;
    }

    protected static void seedLocation(String user, double lat, double lng, Timestamp time) {
        StubServer.Location l = new StubServer.Location();
        l.userName = user;
        l.latituide = lat;
        l.logituide = lng;
        l.address = "上海市黄浦区";
        l.locationTime = time;
        synchronized (server) {
            server.locations.add(l);
        }
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(app, activityClass));
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        settle();
        return controller.get();
    }

    protected ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalArgumentException();
    }

    /** Starts the activity the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected Activity startNext(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + ", got " + next,
                next != null && expected.getName().equals(next.getComponent().getClassName()));
        return start((Class<Activity>) expected, next);
    }

    /** Lets the network thread finish its queue and the main looper run what it posted. */
    protected static void settle() {
        for (int i = 0; i < 3; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            AppExecutors.runNetworkIO(latch::countDown);
            try {
                assertTrue(latch.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles the main looper until the condition holds (other threads may be working). */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The map of a screen that shows one (R.id.bmapView). */
    protected static BaiduMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
