/*
 * Static helpers that connect the browser to the rest of the device. They start BrowserActivity
 * with a URL, query the active network, and pass sms:, tel: and mailto: URIs to other apps through
 * intents. They also switch window fullscreen and orientation and copy text to the clipboard. The
 * helpers keep no state, so calls may come in any order.
 */
package com.telmevik.browser;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;

import com.telmevik.browser.activity.BrowserActivity;

public class BrowserUtils {
    

    public static void startBrowser(Context context, String url) {
        // BrowserActivity reads the URL back from the "url" extra. A null URL makes it finish
        // without loading anything.
        Intent intent=new Intent(context,BrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        // Any failure, such as a missing service, is swallowed, so callers see false rather than
        // an exception.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            result = (connectivity.getActiveNetworkInfo() != null) ? connectivity.getActiveNetworkInfo().isConnected() : false;
        } catch (Exception ignored) {

        }
        return result;
    }


    public static String getNetworkTypeName(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null both when there is no active network and when the active one is not
        // connected.
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        String typeName = null;
        if (ni != null && ni.isConnected()) {
            typeName = ni.getTypeName();
        }
        return typeName;
    }

    public static void sendSms(Context context, String number, String body) {
        // The number is appended to the scheme without encoding, so it must already be valid in a
        // URI.
        Intent message = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + number));
        // The body extra is added only when given, so a null body opens an empty message to the
        // number.
        if (body != null) {
            message.putExtra("sms_body", body);
        }
        context.startActivity(message);
    }

    public static void openSmsApp(Context context, String number) {
        Intent message = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + number));
        context.startActivity(message);
    }

    public static void openSmsUri(Context context, Uri smsUri) {
        Intent message = new Intent(Intent.ACTION_SENDTO, smsUri);
        context.startActivity(message);
    }

    public static void dialNumber(Context context, String number) {
        // ACTION_CALL places the call directly rather than opening the dialer.
        final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        context.startActivity(callIntent);
    }

    public static void dialUri(Context context, Uri telUri) {
        final Intent callIntent = new Intent(Intent.ACTION_CALL, telUri);
        context.startActivity(callIntent);
    }

    public static void composeEmail(Context context, String email) {
        final Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        context.startActivity(sendIntent);
    }

    public static void openSendToUri(Context context, Uri uri) {
        final Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        context.startActivity(sendIntent);
    }


    /**
     * Each branch sets one flag and clears its opposite, so a leftover flag cannot override the
     * requested mode.
     */
    public static void setFullscreen(Window window, boolean fullsreen) {
        if (fullsreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    /**
     * A new orientation is requested only when it differs from the one already requested.
     */
    public static void setScreenOrientation(Activity activity, int orientation) {
        int orien = activity.getRequestedOrientation();
        if (orien != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public static void copyToClipboard(String text, Context context) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);//获取剪贴板管理器
            // The clip gets an empty label; any failure here, including a missing service, is
            // ignored and nothing is copied.
            ClipData mClipData = ClipData.newPlainText("", text);
            clipboard.setPrimaryClip(mClipData);
        } catch (Exception e) {
        }
    }
}
