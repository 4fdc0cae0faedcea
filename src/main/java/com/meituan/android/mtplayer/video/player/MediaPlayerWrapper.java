/*
 * Wraps one Android MediaPlayer. Setup and control calls pass straight through to it, and all
 * seven of its event callbacks go through a single inner listener into the inherited notify
 * methods, which hand them to whatever listeners are registered. Query methods return 0 or false
 * when the platform rejects the call in the current state with IllegalStateException. Control
 * methods such as start, pause, prepareAsync and seekTo let that exception reach the caller. After
 * release the native player is gone and the listeners are cleared, so the wrapper cannot be used
 * again.
 */
package com.meituan.android.mtplayer.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Wrap {@link MediaPlayer}
 */
public final class MediaPlayerWrapper extends PlayerEventDispatcher {

    /**
     * Created together with the wrapper; every method below acts on this single instance, so one
     * wrapper means one native player for its whole life.
     */
    public final MediaPlayer mediaPlayer = new MediaPlayer();

    public MediaPlayerWrapper() {
        // The music stream is chosen before any data source is set; setAudioStreamMusic below
        // repeats this same call.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // One listener object serves all seven callbacks and holds the wrapper only weakly,
        // dropping events once that reference is cleared.
        MediaPlayerListener listener = new MediaPlayerListener(this);
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnBufferingUpdateListener(listener);
        mediaPlayer.setOnSeekCompleteListener(listener);
        mediaPlayer.setOnVideoSizeChangedListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        mediaPlayer.setOnInfoListener(listener);
    }

    public void setDataSourceUri(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mediaPlayer.setDataSource(context, uri);
    }

    public void setDataSourceFd(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, IllegalStateException {
        mediaPlayer.setDataSource(fd, offset, length);
    }

    public void setDataSourcePath(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mediaPlayer.setDataSource(path);
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public void setPlaybackSpeed(float speed) {
        PlaybackParams params = new PlaybackParams();
        params.setSpeed(speed);
        mediaPlayer.setPlaybackParams(params);
    }

    public void setScreenOnWhilePlaying() {
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    public void start() throws IllegalStateException {
        mediaPlayer.start();
    }


    /**
     * The platform throws IllegalStateException in states where it does not allow this query; that
     * case reads as position 0 instead of failing.
     */
    public long getCurrentPosition() {
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * Same fallback: a rejected call reports a duration of 0, so 0 here can also mean the duration
     * was not available.
     */
    public long getDuration() {
        try {
            return mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    /**
     * A rejected state query reads as not playing instead of throwing.
     */
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() throws IllegalStateException {
        mediaPlayer.pause();
    }

    public void prepareAsync() throws IllegalStateException {
        mediaPlayer.prepareAsync();
    }

    /**
     * The native player is released first, then every listener is nulled so no callback reaches
     * them afterwards; the wrapper must not be used after this.
     */
    public void release() {
        mediaPlayer.release();
        clearListeners();
    }

    public void reset() {
        mediaPlayer.reset();
    }

    /**
     * Position is in milliseconds; unlike the getters, a call in a state the platform rejects
     * throws IllegalStateException to the caller.
     */
    public void seekTo(int msec) throws IllegalStateException {
        mediaPlayer.seekTo(msec);
    }

    public void setAudioStreamMusic() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Non-static inner class: its notify calls run on the enclosing wrapper, while ownerRef only
     * serves as a guard checked before each dispatch.
     */
    public final class MediaPlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

        public final WeakReference<MediaPlayerWrapper> ownerRef;

        public MediaPlayerListener(MediaPlayerWrapper videoPlayer) {
            ownerRef = new WeakReference<>(videoPlayer);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // The platform's buffering percent is passed on unchanged to the buffering listener.
            if (ownerRef.get() == null) {
                return;
            }
            notifyBuffering(percent);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (ownerRef.get() == null) {
                return;
            }
            notifyCompletion();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Once the owner reference is cleared the error is reported to the platform as
            // unhandled without notifying anyone.
            if (ownerRef.get() == null) {
                return false;
            }
            notifyError(what, extra);
            return false;   // true forbids OnCompletionListener from being called
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // True only when the owner is still referenced and the registered info listener
            // reports it handled the code; notifyInfo discards the extra value.
            return ownerRef.get() != null && notifyInfo(what, extra);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (ownerRef.get() == null) {
                return;
            }
            notifyPrepared();
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (ownerRef.get() == null) {
                return;
            }
            notifySeekComplete();
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (ownerRef.get() == null) {
                return;
            }
            notifyVideoSizeChanged(width, height);
        }


    }


}
