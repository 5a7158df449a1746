/*
 * Adds share content to a JS request; type takes a TYPE_ constant, which ShareManager turns into
 * thumbnail, image, music or video media.
 */
package com.garvevel.darwin.model;

public class ShareOptions extends JSRequest {

    public static final int TYPE_URL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_MUSIC = 2;
    public static final int TYPE_VIDEO = 3;

    public int type;
    public String title;
    public String desc;
    public String thumbUrl;
    public String targetUrl;
    public String imageUrl;
    public String musicUrl;
    public String videoUrl;



}
