/*
 * onCreate reads the stream URL and title, sets up the VideoView with an error listener, starts it
 * and registers it in PlayerHolder. The play/pause button toggles on the playing flag, which
 * showPlaying keeps in step with the button label. onDestroy stops playback and unregisters the
 * view only if it is still the one held.
 */
package com.ksyun.player.now.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ksyun.player.now.R;
import com.ksyun.player.now.util.PlayerHolder;

/**
 * The live player screen: plays the extra "videoPath" (a stream URL) and shows "videoTitle".
 */
public class LiveDisplayActivity extends Activity {

    private VideoView videoView;
    private Button playPauseBtn;
    /** Whether the user wants it playing; VideoView.isPlaying() stays false while it buffers. */
    private boolean playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_display);

        // videoPath is required; it is parsed and played directly below.
        String path = getIntent().getStringExtra("videoPath");
        String title = getIntent().getStringExtra("videoTitle");
        ((TextView) findViewById(R.id.live_title)).setText(title != null ? title : "");

        videoView = findViewById(R.id.live_video);
        playPauseBtn = findViewById(R.id.live_play_pause);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Playback stopped on error, so the button is set back to play.
                Toast.makeText(LiveDisplayActivity.this, R.string.live_play_error, Toast.LENGTH_SHORT).show();
                showPlaying(false);
                // Returning true marks the error handled, so VideoView shows no dialog of its own.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
        showPlaying(true);
        // Lets code outside this screen stop the stream through PlayerHolder.stop().
        PlayerHolder.getInstance().set(videoView);

        playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the flag rather than isPlaying, so a tap while the stream is still
                // buffering pauses it instead of starting it again.
                if (playing) {
                    videoView.pause();
                    showPlaying(false);
                } else {
                    videoView.start();
                    showPlaying(true);
                }
            }
        });
        findViewById(R.id.live_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showPlaying(boolean playing) {
        this.playing = playing;
        playPauseBtn.setText(playing ? R.string.live_pause : R.string.live_play);
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        // clear forgets the view only if it is still held, so a newer player that set itself since
        // is left registered.
        PlayerHolder.getInstance().clear(videoView);
        super.onDestroy();
    }
}
