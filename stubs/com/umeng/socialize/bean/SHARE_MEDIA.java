// Stand-in for the Umeng share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA).
package com.umeng.socialize.bean;

/** The platforms the app names, with the label the share board shows. */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WHATSAPP("WhatsApp");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
