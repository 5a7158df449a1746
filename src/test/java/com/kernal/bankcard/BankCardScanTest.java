package com.kernal.bankcard;

import android.app.Activity;
import android.content.Intent;

import com.garvevel.darwin.ui.app.HomeActivity;
import com.garvevel.darwin.webview.PageHost;
import com.kernal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** scanBankCard from a page: the SDK refuses its licence, tells the user, and never calls back. */
@RunWith(RobolectricTestRunner.class)
public class BankCardScanTest {

    @Test
    public void scanIsRefusedToTheUserAndThePageHearsNothing() {
        PageHost page = PageHost.open();
        HomeActivity home = page.activity;
        page.callNative("{\"action\":\"scanBankCard\",\"success\":\"onBank\"}");

        assertEquals(home.getString(R.string.auth_error_00), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // another screen's result, forwarded by the host, is not taken for a card
        Intent pick = new Intent(Intent.ACTION_PICK);
        home.startActivityForResult(pick, 77);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("datajson", "{}"));
        assertFalse(page.lastJs().startsWith("javascript:"));
    }
}
