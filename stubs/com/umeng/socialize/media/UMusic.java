// Stand-in for the Umeng share SDK's music object (com.umeng.socialize.media.UMusic).
package com.umeng.socialize.media;

public class UMusic extends BaseMedia {
    public UMusic(String url) {
        this.url = url;
    }
}
