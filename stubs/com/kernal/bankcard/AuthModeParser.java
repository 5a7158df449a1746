// Stand-in for the Kernal bank-card SDK's licence parser (com.kernal.bankcard.AuthModeParser): it
// parses no licence, so every text (or none) gives a licence with no modes.
package com.kernal.bankcard;

public class AuthModeParser {

    public AuthMode parse(String licence) {
        return new AuthMode();
    }
}
