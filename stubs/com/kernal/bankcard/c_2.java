// Stand-in for the Kernal bank-card scan SDK's entry point (kept under the obfuscated name c_2 its
// callers use): the SDK and its licence are not available here, so every scan is refused - the
// user is told so - and the listener is never called.
package com.kernal.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.kernal.R;
import com.kernal.bankcard.utils.ScanBankResponse;

public class c_2 {

    private static c_2 instance;

    public static c_2 a() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    /** Starts a bank-card scan: the licence is refused, so no scan screen opens and no result comes. */
    public void a(Activity activity, a_2 listener) {
        Toast.makeText(activity, R.string.auth_error_00, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes an activity result forwarded by the host. Only a scan this SDK started could be its
     * own, and it never starts one, so every result is left to its owner.
     */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    public interface a_2 {
        void a(ScanBankResponse response);
    }
}
