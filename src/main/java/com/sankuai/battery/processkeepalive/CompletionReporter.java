/*
 * Completion listener that logs each playback completion and passes the finished MediaPlayer to
 * KeepAliveRecorder.recordMediaPlayerStop on the calling thread.
 */
package com.sankuai.battery.processkeepalive;

import android.media.MediaPlayer;

import com.meituan.android.common.metricx.utils.XLog;

public final class CompletionReporter implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        XLog.d("KeepAliveRecorder", "setOnCompletionListener onCompletion");
        KeepAliveRecorder.recordMediaPlayerStop(mediaPlayer);
    }
}
