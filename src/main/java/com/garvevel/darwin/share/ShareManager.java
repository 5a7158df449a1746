/*
 * Opens a share board listing the configured platforms and shares a ShareOptions payload to the
 * one the user picks. init stores the application context and starts the sharing SDK; getInstance
 * lazily builds the singleton, whose constructor registers the Weixin keys. share() builds one
 * ShareContent per platform up front, kept index-aligned with platforms. The board's click
 * callback then looks up the chosen platform's content and sends it, through a plain text intent
 * for WhatsApp or through a fresh ShareAction otherwise. Results arrive at shareListener, which
 * only logs success and shows a toast on error.
 */
package com.garvevel.darwin.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garvevel.darwin.R;
import com.garvevel.darwin.model.ShareOptions;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * description: 负责处理分享
 */
public class ShareManager {

    /**
     * Set by init, which must run before share(), because share() and the error toast both use this
     * context.
     */
    private static Context context;

    /**
     * Built on the first getInstance call and unsynchronized.
     */
    private static ShareManager instance;

    private ShareManager() {
        //初始化 微信https://open.weixin.qq.com/ 的AppKey  AppSecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        Config.DEBUG = true;
    }

    /**
     * Must run before share(), whose board strings and error toast read this static context.
     */
    public static void init(Context c) {
        context = c;
        //初始化 sdk
        UMShareAPI.get(context);
    }

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * The order here sets the share board order, and contents[i] in share() always belongs to
     * platforms[i].
     */
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN
    };


    public void share(final Activity activity, final ShareOptions options) {


        // Board title and cancel text come from the stored context's resources; the background is
        // an opaque light gray.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleText(context.getString(R.string.share_board_title)).setCancelButtonVisibility(true);
        config.setCancelButtonText(context.getString(R.string.cancel));
        config.setShareboardBackgroundColor(0xfff1f2f3);
        config.setIndicatorVisibility(false);


        //包装ShareContent
        final ShareContent[] contents = new ShareContent[platforms.length];
        // contents is filled index by index so that contents[i] matches platforms[i], which the
        // click callback relies on.
        for (int i = 0; i < platforms.length; i++) {
            if (platforms[i] == SHARE_MEDIA.WHATSAPP) {
                ShareContent content = new ShareContent();


                // WhatsApp gets text only: desc plus a space, then targetUrl. With only targetUrl
                // set the text is just the URL; with both empty it is an empty string.
                StringBuilder sbText = new StringBuilder();
                if (!TextUtils.isEmpty(options.desc)) {
                    sbText.append(options.desc);
                    sbText.append(" ");
                }
                if (!TextUtils.isEmpty(options.targetUrl)) {
                    sbText.append(options.targetUrl);
                }

                content.mText = sbText.toString();
                contents[i] = content;
            } else {
                // Every other platform gets the same rich content built from options.
                contents[i] = buildContent(activity, options);
            }
        }


        // setDisplayList decides which buttons the board shows; the actual share happens later in
        // the click callback, not in this ShareAction.
        new ShareAction(activity)
                .setDisplayList(platforms)
                .setContentList(contents)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        ShareContent content;
                        //保证数组与children列表一致
                        int index;
                        // Linear search for the tapped platform; index ends equal to
                        // platforms.length when there is no match.
                        for (index = 0; index < platforms.length; index++) {
                            if (platforms[index].equals(share_media)) {
                                break;
                            }
                        }
                        //未找到对应平台时使用第一个
                        if (index >= platforms.length) {
                            // A tap on a platform missing from the list falls back to the first
                            // entry's content, so contents[index] never goes out of bounds.
                            index = 0;
                        }
                        content = contents[index];
                        // WhatsApp bypasses the SDK and receives an ACTION_SEND intent pinned to
                        // its package, carrying the prepared text.
                        if (SHARE_MEDIA.WHATSAPP.equals(share_media)) {
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_TEXT, content.mText);
                            share.setType("text/plain");
                            share.setPackage("com.whatsapp");
                            activity.startActivity(share);
                        } else {
                            // A new ShareAction performs the real share for the chosen platform,
                            // and its outcome is reported to shareListener.
                            new ShareAction(activity).setShareContent(content)
                                    .setPlatform(share_media)
                                    .setCallback(shareListener)
                                    .share();
                        }
                    }
                })
                .open(config);

    }

    /**
     * Turns the options into one ShareContent: title and text, target URL, and a media object
     * chosen by type. A thumbnail is always built, from thumbUrl or else the bundled default icon,
     * and attached to whatever media is chosen.
     */
    private ShareContent buildContent(Activity activity, ShareOptions options) {


        final ShareContent content = new ShareContent();

        // The text takes the title first and is then overwritten by desc when desc is present. For
        // example, title "A" with desc "B" gives the text B.
        if (!TextUtils.isEmpty(options.title)) {
            content.mTitle = options.title;
            content.mText = options.title;
        }
        if (!TextUtils.isEmpty(options.desc)) {
            content.mText = options.desc;
        }
        if (!TextUtils.isEmpty(options.targetUrl)) {
            content.mTargetUrl = options.targetUrl;
        }

        UMImage thumb;
        if (!TextUtils.isEmpty(options.thumbUrl)) {
            thumb = new UMImage(activity, options.thumbUrl);
        } else {
            thumb = new UMImage(activity, R.mipmap.ic_default_share);
        }
        // A type matching no constant leaves mMedia unset, so only the text fields are shared.
        switch (options.type) {
            case ShareOptions.TYPE_URL:
                content.mMedia = thumb;

                break;
            case ShareOptions.TYPE_IMAGE:
                // An empty imageUrl leaves mMedia unset instead of falling back to the thumbnail;
                // the music and video cases below behave the same way.
                if (!TextUtils.isEmpty(options.imageUrl)) {
                    UMImage image = new UMImage(activity, options.imageUrl);
                    if (!TextUtils.isEmpty(options.title)) {
                        image.setTitle(options.title);
                    }
                    if (!TextUtils.isEmpty(options.desc)) {
                        image.setDescription(options.desc);
                    }

                    image.setThumb(thumb);
                    content.mMedia = image;
                }

                break;
            case ShareOptions.TYPE_MUSIC:
                if (!TextUtils.isEmpty(options.musicUrl)) {
                    UMusic music = new UMusic(options.musicUrl);
                    if (!TextUtils.isEmpty(options.title)) {
                        music.setTitle(options.title);
                    }
                    if (!TextUtils.isEmpty(options.desc)) {
                        music.setDescription(options.desc);
                    }
                    music.setThumb(thumb);
                    content.mMedia = music;
                }
                break;
            case ShareOptions.TYPE_VIDEO:
                if (!TextUtils.isEmpty(options.videoUrl)) {
                    UMVideo video = new UMVideo(options.videoUrl);
                    if (!TextUtils.isEmpty(options.title)) {
                        video.setTitle(options.title);
                    }
                    if (!TextUtils.isEmpty(options.desc)) {
                        video.setDescription(options.desc);
                    }
                    video.setThumb(thumb);
                    content.mMedia = video;
                }
                break;
        }
        return content;
    }

    /**
     * Shared by every share started from the board; onResult only logs the platform, and onCancel
     * does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the static context from init, so the toast is shown without reference to the
            // activity that started the share.
            Toast.makeText(context, platform + " 分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

}
