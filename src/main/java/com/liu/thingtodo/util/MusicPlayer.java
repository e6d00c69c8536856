/*
 * Keeps one lazily created, process-wide player that holds at most one MediaPlayer at a time. play
 * stops and releases the previous player before creating the next, so sounds never overlap.
 */
package com.liu.thingtodo.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放 raw 里的音频，同一时间只放一个。
 */
public class MusicPlayer {
    private static MusicPlayer instance;
    private MediaPlayer mediaPlayer;

    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    //先停掉正在放的，再播放 rawResId
    public void play(Context context, int rawResId, boolean looping) {
        stop();
        mediaPlayer = MediaPlayer.create(context, rawResId);
        mediaPlayer.setLooping(looping);
        mediaPlayer.start();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // The field is cleared so that a second stop, or the stop inside play, skips the
            // already released player.
            mediaPlayer = null;
        }
    }
}
