/*
 * Drives LoadingDialog's static show calls on a plain activity to check that a second show
 * replaces the first, that each listener fires once when its dialog ends, and that isShowing
 * follows the current dialog.
 */
package com.garvevel.darwin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsOneDialogAtATimeAndReportsItsEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ended[0] counts dismissals of the first dialog and ended[1] cancels of the second.
        final int[] ended = {0, 0};
        LoadingDialog.show(activity, "提交", "正在提交…", false, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ended[0]++;
            }
        });
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(LoadingDialog.isShowing());
        assertEquals("正在提交…", shadowOf((ProgressDialog) first).getMessage().toString());
        // Passing false to show makes the first dialog not cancelable.
        assertFalse(shadowOf(first).isCancelable());

        LoadingDialog.showWithCancelListener(activity, null, "加载中", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ended[1]++;
            }
        });
        // Idling delivers the first dialog's dismiss callback, which Android posts rather than
        // runs at once.
        idle();
        assertFalse("the earlier dialog is dismissed first", first.isShowing());
        assertEquals(1, ended[0]);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(LoadingDialog.isShowing());
        // cancel also dismisses, so after idling the cancel listener has run once and no dialog is
        // showing.
        second.cancel();
        idle();
        assertEquals(1, ended[1]);
        assertFalse(LoadingDialog.isShowing());

        // Null title, message and listener are accepted, and dismiss ends the dialog with
        // isShowing false at once, without idling.
        LoadingDialog.show(activity, null, null, true, null);
        assertTrue(LoadingDialog.isShowing());
        LoadingDialog.dismiss();
        assertFalse(LoadingDialog.isShowing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
