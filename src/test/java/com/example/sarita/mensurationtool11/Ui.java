package com.example.sarita.mensurationtool11;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The tests' one shared helper: typing, clicking, answering dialogs, reading toasts, following screens. */
final class Ui {
    private Ui() {
    }

    static void type(Activity activity, int id, Object value) {
        ((EditText) activity.findViewById(id)).setText(String.valueOf(value));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted to the main thread, so dialogs and toasts exist before
        // the test checks them.
        ShadowLooper.idleMainLooper();
    }

    /** Answers the latest dialog with Yes (true) or No (false). */
    static void answer(boolean yes) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Builds the screen that {@code from} started last, from that intent, and checks it was the only one. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Each call takes the intent off the queue, so a second call giving null shows that
        // exactly one screen was started.
        assertEquals("started once", null, shadowOf(from).getNextStartedActivity());
        // Passing the intent hands its extras to the new screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
