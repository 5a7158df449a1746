// Stand-in for the Kernal bank-card SDK's card-number lookup (com.kernal.bankcard.CardNumberLookup):
// the lookup is licensed by its devcode and no licence is available here, so every lookup is
// refused with the SDK's "unknown" answer.
package com.kernal.bankcard;

import android.app.Activity;

public class CardNumberLookup {

    public CardNumberLookup(Activity activity) {
    }

    /** Refuses the devcode: answers {"-1"}, the unknown-card result. */
    public String[] lookup(String devcode, String cardNumber) {
        return new String[]{"-1"};
    }
}
