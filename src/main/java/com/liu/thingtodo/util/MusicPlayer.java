package com.liu.thingtodo.util;

import android.content.Context;

// SKELETON: to be written
public class MusicPlayer {
    private static MusicPlayer instance;
    public static MusicPlayer getInstance() { if (instance == null) instance = new MusicPlayer(); return instance; }
    public void play(Context context, int rawResId, boolean looping) {}
    public void stop() {}
}
