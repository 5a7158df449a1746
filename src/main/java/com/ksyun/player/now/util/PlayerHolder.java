package com.ksyun.player.now.a;

import android.widget.VideoView;

/**
 * Holds the player now playing (set by LiveDisplayActivity), so code outside the player screen can
 * stop it: a() the instance, b() the player or null, c() stops it.
 */
public class a_2 {

    private static a_2 instance;

    private VideoView player;

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public VideoView b() {
        return player;
    }

    public void c() {
        if (player != null) {
            player.stopPlayback();
            player = null;
        }
    }

    public void set(VideoView player) {
        this.player = player;
    }

    /** Forgets the player if it is still the one held. */
    public void clear(VideoView player) {
        if (this.player == player) {
            this.player = null;
        }
    }
}
