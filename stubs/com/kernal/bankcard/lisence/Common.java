// Stand-in for the Kernal bank-card SDK's licence-file helper (com.kernal.bankcard.lisence.Common):
// it names the external storage root; the licence cipher is not available here.
package com.kernal.bankcard.lisence;

import android.os.Environment;

public class Common {

    public String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** The licence cipher is not part of this build: always refuses. */
    public String getDesPassword(String text, String key) {
        throw new UnsupportedOperationException("licence cipher not available");
    }
}
