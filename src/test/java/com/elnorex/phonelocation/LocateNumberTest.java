/*
 * Tests the home screen's locate button, which checks the typed number and then opens a screen or
 * a dialog depending on the free-look flag, the user's paid features and how the server knows the
 * number. The helper look() drives one lookup and returns whatever activity it started, or null
 * when the app answered with a toast or a dialog instead. Each test logs in through the stub
 * server, starts MainActivity2 with every location and phone-state permission granted, and then
 * reads the intents and dialogs that follow.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.activity.AddressActivity;
import com.elnorex.phonelocation.activity.LocationActivity2;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.dialog.AddTipsDialog;
import com.elnorex.phonelocation.dialog.NotInstallTipsDialog;
import com.elnorex.phonelocation.net.net.common.dto.ConfirmOrderDto;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;
import com.elnorex.phonelocation.util.AssetsDBHelp;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LocateNumberTest extends AppTestBase {

    /**
     * Types the number into the home screen's phone field, presses locate and settles pending work
     * before reading the next started activity, so asynchronous checks have finished; the result
     * is null whenever nothing was started.
     */
    private static Intent look(Activity main, String number) {
        type(main.getWindow().getDecorView(), R.id.etPhone, number);
        main.findViewById(R.id.tvLocation).performClick();
        settle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Granting the permissions before the start keeps a permission request from becoming the next
     * started activity that look() would read.
     */
    private MainActivity2 startHome() {
        // all granted: no permission request among the started activities
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return start(MainActivity2.class);
    }

    @Test
    public void invalidIsRefusedFirstLookIsFreeThenPayIsAsked() {
        logIn(register());
        // The attribution database is copied before the home screen starts, so the free address
        // lookup can read it.
        AssetsDBHelp.copyDB(app, "phone.db");
        MainActivity2 main = startHome();
        // Seven digits is too short to be a phone number, so no screen opens and only the
        // invalid-number toast appears.
        assertNull(look(main, "1380013"));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        String number = newPhone();
        // With IS_FIRST_FREE still at its default of true, the first valid lookup opens
        // AddressActivity without the map and carries the number in EXTRA_BEAN.
        Intent first = look(main, number);
        assertEquals(AddressActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(number, first.getStringExtra(AddressActivity.EXTRA_BEAN));
        assertFalse(first.getBooleanExtra(AddressActivity.IS_SHOW_ADDRESS, true));
        start(AddressActivity.class, first);
        // Starting that screen uses up the free look; the flag is cleared asynchronously, so the
        // test waits for it.
        waitFor(() -> !(boolean) SharePreferenceUtils.get("IS_FIRST_FREE", true));

        // Once the free look is used up and no feature is paid for, the same number leads to
        // PayActivity.
        assertEquals(PayActivity.class.getName(), look(main, number).getComponent().getClassName());
    }

    @Test
    public void withPaidFeatureTheServerDecidesWhatALookOpens() {
        String me = logIn(register());
        String friend = friendOf(me, null), stranger = register();
        // Confirms product 1 by Alipay for this user, then marks each of the user's orders paid on
        // the stub server inside its lock, since the server is shared with its request threads.
        assertTrue(api().confirmOrder(new ConfirmOrderDto(1, PayTypeEnum.ALIPAY_APP, me)).success());
        synchronized (server) {
            server.orders.values().stream().filter(o -> o.userName.equals(me)).forEach(o -> server.payOrder(o.orderNo));
        }
        // Features are cached at login, so the paid order takes effect only after logging in
        // again.
        logIn(me);  // refreshes the cached features
        // Clearing the free-look flag keeps the outcomes below down to the server's answer alone.
        SharePreferenceUtils.put("IS_FIRST_FREE", false);
        MainActivity2 main = startHome();

        // Both a friend and the user's own number open the live location screen with the number as
        // EXTRA_BEAN.
        for (String located : new String[]{friend, me}) {
            Intent intent = look(main, located);
            assertEquals(LocationActivity2.class.getName(), intent.getComponent().getClassName());
            assertEquals(located, intent.getStringExtra(LocationActivity2.EXTRA_BEAN));
        }
        String absent = "18620009753";  // not registered; phone.db: Guangzhou, China Unicom
        // An unregistered number starts nothing and shows the not-installed dialog, whose location
        // button falls back to the plain attribution lookup.
        assertNull(look(main, absent));
        Dialog notInstalled = ShadowDialog.getLatestDialog();
        assertTrue(notInstalled instanceof NotInstallTipsDialog);
        ((NotInstallTipsDialog) notInstalled).setOkButtonText("关闭");
        assertEquals("关闭", text(notInstalled.getWindow().getDecorView(), R.id.bt_ok));
        notInstalled.findViewById(R.id.bt_location).performClick();
        Intent address = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals(absent, address.getStringExtra(AddressActivity.EXTRA_BEAN));
        // This test copies the attribution database only here, before the address screen reads it.
        AssetsDBHelp.copyDB(app, "phone.db");
        View card = start(AddressActivity.class, address).getWindow().getDecorView();
        // The card is filled in asynchronously and becomes visible only once a lookup has
        // succeeded.
        waitFor(() -> card.findViewById(R.id.cvContainer).getVisibility() == View.VISIBLE);
        assertEquals("广东 广州", text(card, R.id.tvAddressText));
        assertEquals("020", text(card, R.id.tvAreaText));
        assertEquals("中国联通", text(card, R.id.tvSIMTypeText));

        // A registered user who is not a friend also starts nothing; the add dialog then opens
        // AddFriendActivity with the number in the "phone" extra.
        assertNull(look(main, stranger));
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add instanceof AddTipsDialog);
        add.findViewById(R.id.bt_ok).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(stranger, intent.getStringExtra("phone"));
    }
}
