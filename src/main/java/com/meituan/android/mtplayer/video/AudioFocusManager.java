/*
 * Shares one audio-focus grant among several players, identified by integer ids. Each newly added
 * id requests transient media focus, and duplicate ids are ignored. Focus is abandoned only when
 * releaseFocus removes the last id. On API 26 and up, a prebuilt AudioFocusRequest is used; on
 * older versions, the stream-based calls are used.
 */
package com.meituan.android.mtplayer.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.LinkedHashSet;

public final class AudioFocusManager {
    public static final AudioFocusManager instance;
    /**
     * Insertion-ordered set of ids currently holding focus, and the only state that decides when
     * focus is abandoned.
     */
    public LinkedHashSet<Integer> requesters;
    /**
     * Built only on API 26 and up; stays null on older versions, which never read it.
     */
    public AudioFocusRequest focusRequest;
    public AudioManager audioManager;

    static {
        instance = new AudioFocusManager();
        instance.requesters = new LinkedHashSet<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            instance.focusRequest = androidx.core.app.NewerApiCalls.transientFocusRequestBuilder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .build();
        }
    }

    public static AudioFocusManager getInstance() {
        return instance;
    }

    @SuppressLint("NewApi")
    public void requestFocus(int requesterId, @NonNull Context context) {
        // Taken from the first caller's context and reused by every later call.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        // A request from an id already in the set does nothing, so repeated calls need only one
        // release.
        if (!this.requesters.contains(requesterId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                androidx.core.app.AudioFocusRequester.request(audioManager, focusRequest);
            } else {
                // With a null listener, the caller is not notified of later focus changes.
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            this.requesters.add(requesterId);
        }
    }

    @SuppressLint("NewApi")
    public void releaseFocus(int requesterId) {
        // Does nothing if no request has happened yet or the id is not in the set.
        if (audioManager != null && this.requesters.contains(requesterId)) {
            this.requesters.remove(requesterId);
            // Abandoning waits for the last holder, so one player's release does not take focus
            // from another that is still playing.
            if (this.requesters.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    androidx.appcompat.view.AudioFocusAbandoner.abandon(audioManager, focusRequest);
                } else {
                    audioManager.abandonAudioFocus(null);
                }
            }
        }
    }

}
