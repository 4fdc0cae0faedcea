/*
 * Holds one optional listener per player event and forwards events to them; players call the
 * notify methods as the platform reports events. Each notify method checks its listener for null,
 * so an event with no listener is silently dropped. Setters replace the previous listener, so
 * there is only one receiver per event. clearListeners detaches all of them when the player is
 * released.
 */
package com.meituan.android.mtplayer.video.player;

import com.meituan.android.mtplayer.video.MTVideoPlayerView.VideoSizeListener;
import com.meituan.android.mtplayer.video.PlayerListeners.BufferingListener;
import com.meituan.android.mtplayer.video.PlayerListeners.CompletionListener;
import com.meituan.android.mtplayer.video.PlayerListeners.ErrorListener;
import com.meituan.android.mtplayer.video.PlayerListeners.InfoListener;
import com.meituan.android.mtplayer.video.PlayerListeners.PreparedListener;
import com.meituan.android.mtplayer.video.PlayerListeners.SeekCompleteListener;

/**
 * Base class of the players; forwards player events to the registered listeners.
 */
public abstract class PlayerEventDispatcher {

    /**
     * Public and nullable; assigning null, directly or through a setter, unregisters that event.
     */
    public PreparedListener preparedListener;
    public BufferingListener bufferingListener;
    public CompletionListener completionListener;
    public SeekCompleteListener seekCompleteListener;
    public VideoSizeListener videoSizeListener;
    public ErrorListener errorListener;
    public InfoListener infoListener;

    public final void notifyBuffering(int percent) {
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(percent);
        }
    }

    public final void notifyCompletion() {
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    public final void notifyError(int what, int extra) {
        if (errorListener != null) {
            errorListener.onError(what, extra);
        }
    }

    /**
     * Returns false when no info listener is set, and otherwise whatever the listener returns;
     * only the code is passed on and the extra value is dropped.
     */
    public final boolean notifyInfo(int code, int extra) {
        return infoListener != null && infoListener.onInfo(code);
    }

    /**
     * Passes this dispatcher itself, so one listener can tell which player became ready.
     */
    public final void notifyPrepared() {
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    /**
     * As with preparation, the player itself is passed along.
     */
    public final void notifySeekComplete() {
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete(this);
        }
    }

    public final void notifyVideoSizeChanged(int width, int height) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(width, height);
        }
    }

    /**
     * Called from MediaPlayerWrapper.release so nothing is notified once the native player is
     * gone; the setters can attach listeners again afterwards.
     */
    public final void clearListeners() {
        preparedListener = null;
        bufferingListener = null;
        completionListener = null;
        seekCompleteListener = null;
        videoSizeListener = null;
        errorListener = null;
        infoListener = null;
    }

    public final void setBufferingListener(BufferingListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    public final void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public final void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public final void setInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public final void setPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public final void setSeekCompleteListener(SeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    public final void setVideoSizeListener(VideoSizeListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;
    }
}
