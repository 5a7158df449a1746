package com.ksyun.player.now.util;

import android.widget.VideoView;

/**
 * Holds the player now playing (set by LiveDisplayActivity), so code outside the player screen can
 * stop it.
 */
public class PlayerHolder {

    private static PlayerHolder instance;

    private VideoView player;

    public static synchronized PlayerHolder getInstance() {
        if (instance == null) {
            instance = new PlayerHolder();
        }
        return instance;
    }

    public VideoView getPlayer() {
        return player;
    }

    public void stop() {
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
