/*
 * Opens a playback screen for a stream URL and stops the shared player on request, through a
 * lazily created singleton.
 */
package com.garvevel.darwin.player;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ksyun.player.now.activity.LiveDisplayActivity;

public class VideoPlayerManager {

    public final static String TAG = VideoPlayerManager.class.getSimpleName();
    private String category = "software";
    private String streamType = "livestream";
    private static VideoPlayerManager instance = null;

    private VideoPlayerManager() {

    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    //外部使用接口
    public void stopPlayback() {
        // stop is called only when the holder currently has a player.
        if (com.ksyun.player.now.util.PlayerHolder.getInstance().getPlayer() != null) {
            com.ksyun.player.now.util.PlayerHolder.getInstance().stop();
        }
    }

    public void playVideo(Activity activity, String webplayURL, String videoTitle) {
        // A null, empty or whitespace-only URL shows a toast and returns without starting any
        // activity.
        if (webplayURL == null || "".equals(webplayURL.trim())) {
            Toast.makeText(activity, "播放失败，播放地址为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, LiveDisplayActivity.class);
        // The URL is passed untrimmed, and the title is passed as given, even when it is null.
        intent.putExtra("videoPath", webplayURL);
        intent.putExtra("videoTitle", videoTitle);
        activity.startActivity(intent);
    }

}
