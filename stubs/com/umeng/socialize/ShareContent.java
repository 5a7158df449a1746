// Stand-in for the Umeng share SDK's share content (com.umeng.socialize.ShareContent).
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMedia;

/** What one share sends: text, title, link and an optional media object. */
public class ShareContent {
    public String mText;
    public String mTitle;
    public String mTargetUrl;
    public BaseMedia mMedia;
}
