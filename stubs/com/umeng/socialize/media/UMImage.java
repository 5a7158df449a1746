// Stand-in for the Umeng share SDK's image object (com.umeng.socialize.media.UMImage).
package com.umeng.socialize.media;

import android.content.Context;

/** An image by URL, or a bundled drawable by resource id. */
public class UMImage extends BaseMedia {
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
