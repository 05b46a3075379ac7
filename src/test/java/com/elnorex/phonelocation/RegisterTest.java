/*
 * Drives RegisterActivity through its form and the ProtocolDialog that has to be confirmed before
 * an account is created. Each test then checks the toast text, whether the activity finishes, and
 * server.users. submit fills the three fields, presses register and returns the latest toast.
 * confirm handles the dialog that follows a form that passes every check. A form that fails a
 * check shows only a toast and never opens the dialog.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import com.elnorex.phonelocation.activity.RegisterActivity;
import com.elnorex.phonelocation.dialog.ProtocolDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

    @Test
    public void newNumberRegisters() {
        String phone = newPhone();
        RegisterActivity a = start(RegisterActivity.class);
        // The activity's own agreement box has to be ticked first; without it, submit stops at the
        // agreement toast, as the next test shows.
        a.findViewById(R.id.cbProtocol).performClick();
        submit(a, phone, PASSWORD, PASSWORD);
        confirm();
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The server keeps the typed password under the phone number, so registration went
        // through.
        assertEquals(PASSWORD, server.users.get(phone).password);
    }

    @Test
    public void failedCheckShowsItsMessage() {
        RegisterActivity a = start(RegisterActivity.class);
        String phone = newPhone();
        // The box is still unticked here, and that check comes before any field is examined, even
        // with valid input.
        assertEquals("请先阅读并同意用户协议", submit(a, phone, PASSWORD, PASSWORD));
        a.findViewById(R.id.cbProtocol).performClick();
        // An empty confirmation is reported before the bad user name "abc" is looked at.
        assertEquals("确认密码不能为空", submit(a, "abc", PASSWORD, ""));
        // 17 characters with a bad user name: the length check comes first
        assertEquals("密码长度不能超过16位", submit(a, "abc", "abcdefgh123456789", PASSWORD));
        // Eleven digits and a valid password still fail, so the user-name check is stricter than
        // length alone.
        assertEquals("用户名只能输入手机号码", submit(a, "12345678901", PASSWORD, PASSWORD));
        assertEquals("密码只能包含字母和数字", submit(a, phone, "abc12!", "abc12!"));
        assertEquals("两次输入的密码不一致", submit(a, phone, PASSWORD, "abc124"));
        // None of the failures above opened the dialog or created an account.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(server.users.containsKey(phone));

        // The duplicate number passes every local check; its toast appears only after the dialog
        // is confirmed, and the activity stays open.
        submit(a, register(), PASSWORD, PASSWORD);
        confirm();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    private static String submit(RegisterActivity a, String user, String password, String confirm) {
        View root = a.getWindow().getDecorView();
        type(root, R.id.account_edt, user);
        type(root, R.id.pwd_edt, password);
        type(root, R.id.con_edt, confirm);
        a.findViewById(R.id.register).performClick();
        // If the click shows no new toast, this returns whatever toast came before it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Ticks the confirmation dialog's own agreement box and presses its OK. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog);
        // OK stays disabled until the dialog's own box is ticked, separately from the activity's
        // box.
        assertFalse(dialog.findViewById(R.id.bt_ok).isEnabled());
        dialog.findViewById(R.id.cbProtocol).performClick();
        dialog.findViewById(R.id.bt_ok).performClick();
        assertFalse(dialog.isShowing());
        // The caller reads the toast only after settle(), so the work started by OK has had its
        // turn.
        settle();
    }
}
