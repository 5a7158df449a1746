/*
 * Shows short or long toasts and snackbars through one shared Toast and one shared Snackbar kept
 * in static fields. Every convenience overload funnels into showToast(context, msg, len) or the
 * five-argument showSnackbar. Those two build their widget on first use and afterwards reuse it
 * with new text.
 */
package com.garvevel.darwin.feedback;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class Notifier {

    private static Toast toast = null;
    private static Snackbar snackbar;


    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * The context and len are read only when the first toast is made; later calls keep that
     * toast's original duration and just swap the text.
     */
    public static void showToast(Context context, final String msg, int len) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, len);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }


    public static void showSnackbar(ViewGroup parent, String msg) {
        showSnackbar(parent, msg, null, null, 0);
    }

    public static void showLongSnackbar(ViewGroup parent, String msg) {
        showSnackbar(parent, msg, null, null, 1);
    }

    public static void showSnackbar(ViewGroup parent, String msg, String actionLabel, final View.OnClickListener listener) {
        showSnackbar(parent, msg, actionLabel, listener, 0);
    }

    public static void showLongSnackbar(ViewGroup parent, String msg, String actionLabel, final View.OnClickListener listener) {
        showSnackbar(parent, msg, actionLabel, listener, 1);
    }

    public static void showSnackbar(ViewGroup parent, String msg, String actionLabel, final View.OnClickListener listener, int duration) {
        // The parent is used only on this first call; later calls reuse the snackbar bound to that
        // first parent.
        if (snackbar == null) {
            snackbar = Snackbar.make(parent, msg, Snackbar.LENGTH_SHORT);
        } else {
            snackbar.setText(msg);
        }
        // Any duration other than 1, such as the 0 passed by the short overloads, falls back to
        // LENGTH_SHORT.
        snackbar.setDuration(duration == 1 ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);

        if (!TextUtils.isEmpty(actionLabel)) {
            // The wrapper runs the caller's listener if one is given, then dismisses the snackbar
            // itself.
            snackbar.setAction(actionLabel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    snackbar.dismiss();
                }
            });
        }
        snackbar.show();
    }


}
