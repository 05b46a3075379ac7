/*
 * Tests the user agreement in two places: ProtocolActivity's web page and JavaScript bridge, and
 * ProtocolDialog opened from the login screen. In both, okFollowsCheckBox() checks that OK is
 * enabled only while the agreement box is ticked, then ticks it and presses OK.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.dialog.ProtocolDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProtocolTest extends AppTestBase {

    @Test
    public void activityShowsAgreementAndOkFollowsCheckBox() {
        ProtocolActivity a = start(ProtocolActivity.class);
        WebView web = a.findViewById(R.id.webView);
        assertEquals("https://app.example/static/protocol.html", shadowOf(web).getLastLoadedUrl());
        // The page reaches the bridge under the name "DuanZiObject", which supplies the app and
        // company names.
        ProtocolActivity.JsInterface js = (ProtocolActivity.JsInterface) shadowOf(web).getJavascriptInterface("DuanZiObject");
        assertEquals("手机定位", js.getAppName());
        assertEquals("Elnorex", js.getCompanyName());
        okFollowsCheckBox(a.getWindow().getDecorView());
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginDialogTicksLoginCheckBox() {
        LoginActivity a = start(LoginActivity.class);
        CheckBox loginBox = a.findViewById(R.id.cbProtocol);
        // Tapping the agreement text on the login screen opens the dialog, which loads its own
        // page.
        a.findViewById(R.id.tvProtocol).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog);
        assertEquals("https://api.protocol-host.example/static/dingwei_protocol.html",
                shadowOf((WebView) dialog.findViewById(R.id.webView)).getLastLoadedUrl());
        // The login box stays unticked until the dialog's OK is pressed; then the dialog closes
        // and ticks it.
        assertFalse(loginBox.isChecked());
        okFollowsCheckBox(dialog.getWindow().getDecorView());
        assertFalse(dialog.isShowing());
        assertTrue(loginBox.isChecked());
    }

    /** OK starts disabled, is enabled by ticking, disabled by unticking; then tick and press it. */
    private static void okFollowsCheckBox(View root) {
        // The three clicks leave the box ticked, so OK is enabled when it is pressed.
        View ok = root.findViewById(R.id.bt_ok);
        View box = root.findViewById(R.id.cbProtocol);
        assertFalse(ok.isEnabled());
        box.performClick();
        assertTrue(ok.isEnabled());
        box.performClick();
        assertFalse(ok.isEnabled());
        box.performClick();
        ok.performClick();
    }
}
