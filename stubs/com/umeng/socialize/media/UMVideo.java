// Stand-in for the Umeng share SDK's video object (com.umeng.socialize.media.UMVideo).
package com.umeng.socialize.media;

public class UMVideo extends BaseMedia {
    public UMVideo(String url) {
        this.url = url;
    }
}
