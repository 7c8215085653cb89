/*
 * Helpers for Robolectric tests of the PIN screens. They fill the four single-digit fields in
 * order and read back the text of the most recent toast, whether it is a plain toast or one built
 * with its own view.
 */
package com.obdera.med.safe.setting.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.med.safe.R;

import org.robolectric.shadows.ShadowToast;

/** Test support: typing into the four password fields, the text of the latest toast. */
public final class SettingTestSupport {

    private SettingTestSupport() {
    }

    /** Types the digits one by one into the fields, as the keyboard would. */
    public static void type(Activity activity, String digits, int... fieldIds) {
        // Digit i goes into fieldIds[i], so a string longer than the id list throws
        // ArrayIndexOutOfBoundsException, and a shorter one leaves the trailing fields untouched.
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) activity.findViewById(fieldIds[i])).setText(String.valueOf(digits.charAt(i)));
        }
    }

    public static void typePin(Activity activity, String digits) {
        type(activity, digits, R.id.input_one, R.id.input_two, R.id.input_three, R.id.input_four);
    }

    /** Plain toasts give their text; the app's own toasts (ToastHelper) carry it in their view. */
    public static String latestToast() {
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) {
            return text;
        }
        // Reached only when the latest toast has no plain text; the result is null if no toast was
        // shown or it carries no view.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        View txt = toast.getView().findViewById(R.id.txt);
        return txt == null ? null : ((TextView) txt).getText().toString();
    }
}
