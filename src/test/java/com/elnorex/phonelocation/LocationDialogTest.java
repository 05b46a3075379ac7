/*
 * Tests LocationDialog, which takes a phone number either typed into its field or picked from
 * chips built from a saved list, and closes only once the number passes validation. show() writes
 * the saved list as one serialized string into the dialog's private file before the dialog is
 * built, so the chips reflect it; passing null leaves the file as it is and gives no chips.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.AboutActivity;
import com.elnorex.phonelocation.dialog.LocationDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ObjectOutputStream;

public class LocationDialogTest extends AppTestBase {

    @Test
    public void typedNumberIsCheckedBeforeClosing() {
        // Without a saved list there are no chips.
        LocationDialog dialog = show(null);
        assertEquals(0, chips(dialog).getChildCount());
        // Ten digits fail the check: the dialog shows the invalid-number toast and stays open.
        type(dialog.getWindow().getDecorView(), R.id.etPhone, "1234567890");
        dialog.findViewById(R.id.bt_ok).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Surrounding spaces are accepted, which shows the typed text is trimmed before the
        // eleven-digit number is checked.
        type(dialog.getWindow().getDecorView(), R.id.etPhone, " 13912345678 ");
        dialog.findViewById(R.id.bt_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void savedNumbersAreChips() {
        // The saved string is split on dashes; the test expects two chips from it, so the empty
        // pieces between and after the dashes yield none, and "12345" becomes the second chip.
        LocationDialog dialog = show("13800138000--12345-");
        ViewGroup chips = chips(dialog);
        assertEquals(2, chips.getChildCount());
        assertEquals("13800138000", ((TextView) chips.getChildAt(0)).getText().toString());
        // A chip is checked the same way as typed text: the short number shows the toast and keeps
        // the dialog open, while a valid one closes it.
        chips.getChildAt(1).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        chips.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());

        dialog = show(null);
        // Cancel closes the dialog without any validation.
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    private LocationDialog show(String saved) {
        if (saved != null) {
            // Writes with ObjectOutputStream, so the dialog is expected to read the list back as
            // one serialized String; any I/O failure fails the test.
            try (ObjectOutputStream out = new ObjectOutputStream(
                    app.openFileOutput(LocationDialog.PHONE_LIST_FILE_NAME, Context.MODE_PRIVATE))) {
                out.writeObject(saved);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        LocationDialog dialog = new LocationDialog(start(AboutActivity.class));
        dialog.show();
        return dialog;
    }

    private static ViewGroup chips(LocationDialog dialog) {
        return dialog.findViewById(R.id.llPhoneContainer);
    }
}
