package com.sankuai.xm.base.voicemail;

import android.media.MediaPlayer;

/**
 * Told how the playing of a voice mail goes, as the player reports it.
 */
public interface VoicemailPayload {
    void onPrepared(MediaPlayer mp);

    void onCompletion(MediaPlayer mp);

    boolean onError(MediaPlayer mp, int what, int extra);
}
