/*
 * Video playback callback that adds nothing to the inherited progress and buffering methods.
 */
package com.meituan.android.mtplayer.video.callback;

public interface VideoPlaybackCallback extends PlaybackCallback {
}
