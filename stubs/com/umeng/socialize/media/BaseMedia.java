// Stand-in for the Umeng share SDK's media objects (com.umeng.socialize.media): their common part.
package com.umeng.socialize.media;

/** A medium to share: where it is, its title, description and thumbnail. */
public abstract class BaseMedia {
    protected String url;
    protected String title;
    protected String description;
    protected UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
