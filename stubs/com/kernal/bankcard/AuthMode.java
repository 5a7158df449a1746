// Stand-in for the Kernal bank-card SDK's parsed licence (com.kernal.bankcard.AuthMode): no licence
// is parsed here, so it holds no licence modes and no start dates.
package com.kernal.bankcard;

public class AuthMode {

    public String[] dates = new String[0];

    public boolean hasMode(String mode) {
        return false;
    }
}
