package com.kernal.bankcard.utils;

import android.app.Activity;

import com.kernal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BankCardNumberUtilTest {

    /** The card-number lookup refuses its devcode: the card is of unknown type, its number kept. */
    @Test
    public void refusedLookupGivesAnUnknownCardWithItsNumber() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BankCardNumberUtil util = BankCardNumberUtil.newInstance(activity);
        for (String number : new String[]{" 6222 0212 3456 7890 123 ", "6222021234567890123", "6222 0212 3456 7890"}) {
            BankDetail detail = util.getBankDetail(number);
            assertEquals(activity.getString(R.string.unknow_card_type), detail.getBankName());
            assertEquals(number.replace(" ", ""), detail.getCardNumber());
            assertNull(detail.getBankCode());
        }
    }

    /** A common 16-digit number given without spaces is split into its groups and looked up. */
    @Test
    public void sixteenDigitNumberWithoutSpacesIsLookedUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BankDetail detail = BankCardNumberUtil.newInstance(activity).getBankDetail("6222021234567890");
        assertEquals(activity.getString(R.string.unknow_card_type), detail.getBankName());
        assertEquals("6222021234567890", detail.getCardNumber());
    }
}
