/*
 * Requests transient audio focus on the music stream with no listener, so players that honour
 * focus loss pause.
 */
package com.welrilio.download.util;

import android.content.Context;
import android.media.AudioManager;

public class Mediautil {

    /**
     * 抢占音频焦点，让页面里还在播放的音乐暂停
     */
    public static void stopMusic(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
}
