/*
 * Callback contract for reporting playback progress (position, total, percent) and buffering.
 */
package com.meituan.android.mtplayer.video.callback;

public interface PlaybackCallback {

    void onProgress(int current, int total, int percent);

    void onBuffering(int sec);
}
