/*
 * Process-wide holder of one MediaPlayer for voice messages; stopPlay releases it.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

/**
 * 语音消息播放
 */
public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void stopPlay() {
        if (player != null) {
            // Released and then set to null, so a second stopPlay does nothing.
            player.release();
            player = null;
        }
    }
}
