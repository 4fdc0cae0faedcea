/*
 * Plays one video path or URL through Android's MediaPlayer onto the surface texture from
 * DPVideoBaseView, and sizes that surface to the video's aspect ratio or to a fixed square, 3:4 or
 * 4:3 shape. startPlayback waits for onAttachedToSurface, then either builds and asynchronously
 * prepares a player or resumes the existing one. onPrepared chooses between starting at once,
 * running queued tasks, or seeking first and letting the seek-complete listener start playback.
 * playerStatus, skipAutoStart and seekCallback are shared by these callbacks and decide whether a
 * finished seek restarts playback and the progress timer. onPause saves the position and releases
 * the player, so the next startPlayback rebuilds it and seeks back there.
 */
package com.dianping.video.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.webkit.URLUtil;

import com.dianping.video.log.GlideModelCache;
import com.dianping.video.util.DiagnosticUtils;
import com.dianping.video.util.MediaTrackUtil;
import com.dianping.video.util.VideoMetaUtil;
import com.dianping.video.videofilter.gpuimage.GPUImageRotation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class DPVideoPlayView extends DPVideoBaseView {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Both flags are constant true, so the branches they guard in onPrepared and
     * onAttachedToSurface always run.
     */
    public final boolean RESUME_AFTER_SEEK = true;
    public final boolean LAYOUT_ON_ATTACH = true;
    /** 0: idle / prepared, 1: preparing, 2: playing, 3: paused, 4: error, 5: released */
    public int playerStatus;
    public String videoPath;
    public MediaPlayer mediaPlayer;
    public boolean square;
    public boolean videoW3H4;
    public boolean videoW4H3;
    public boolean fullMode;
    public boolean mute;
    public boolean enterAnimation = false;
    /**
     * -1 means no start offset. When it is 0 or more, onPrepared seeks here instead of starting,
     * and the completion listener is removed.
     */
    public int seekPosition = -1;
    public boolean hasSeekTarget;
    public PlayProgressTimer progressTimer;
    /**
     * -1 until startProgressTimer first reads it from the player. The video size stays -1 until
     * setPlayVideoPath reads metadata, and updateLayoutSize does nothing before that.
     */
    public int duration = -1;
    public int videoWidth = -1;
    public int videoHeight = -1;
    /** pendingPlay will be true if startPlayback is called before the surface has been attached */
    public boolean pendingPlay;
    public int progressInterval = 100;
    public boolean looping;
    /**
     * Written by onPause, so that the next onPrepared seeks back to where playback stopped. It is
     * reset to -1 once used.
     */
    public int pendingSeekPosition = -1;
    public final ArrayList<Integer> videoDividers = new ArrayList<>();
    public final LinkedList<Runnable> pendingTasks = new LinkedList<>();
    /**
     * -1 means no explicit volume has been set, so new players keep their default unless mute is
     * on.
     */
    public float volume = -1;
    public boolean attached;
    /**
     * 0 equals MediaPlayer.SEEK_PREVIOUS_SYNC. It is only used on API 26 and above.
     */
    public int seekMode = DEFAULT_VALUE;
    /**
     * When true, a completed seek neither starts the player nor restarts the progress timer. It is
     * set by the seek-complete listener whenever a seek carried a callback.
     */
    public boolean skipAutoStart = false;

    public DPVideoPlayView(Context context) {
        super(context);
    }

    public DPVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToSurface() {
        attached = true;
        if (LAYOUT_ON_ATTACH) {
            updateLayoutSize();
        }
        // pendingPlay is set when startPlayback ran before attachment, so playback starts now that
        // a surface exists.
        if (pendingPlay) {
            startPlayback();
        }
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            // While a seek is still in flight, the requested target is reported instead of the
            // player's stale position. Example: seekTo(5000) at 1000 reports 5000 until the player
            // passes it, say at 5200, and then the target is cleared. A backward seek, to 1000
            // while at 5000, is cleared at once.
            if (pendingSeekTarget < mediaPlayer.getCurrentPosition()) {
                pendingSeekTarget = -1;
            }
            return Math.max(pendingSeekTarget, mediaPlayer.getCurrentPosition());
        }
        // Without a player the position is 0, even if a seek target was recorded.
        return 0;
    }

    public int getPlayVideoHeight() {
        return videoHeight;
    }

    public int getPlayVideoWidth() {
        return videoWidth;
    }

    public int getPlayerStatus() {
        return playerStatus;
    }

    public List<Integer> getVideoDividers() {
        return videoDividers;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoRotation() {
        // With no rotation set, the angle is 0.
        return rotation != null ? rotation.getAngle() : 0;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Computes surfaceWidth and surfaceHeight, then asks for a new layout. Once the surface size
     * is positive, including a size set by an earlier call here, it becomes the bounding box
     * instead of the measured view size.
     */
    public final void updateLayoutSize() {
        if (videoWidth < 0 || videoHeight < 0) {
            return;
        }
        int width;
        int height;
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            width = surfaceWidth;
            height = surfaceHeight;
        } else {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        }

        // Square mode takes priority over the 3:4 and 4:3 flags and uses the shorter side. For
        // example, 1080x1920 gives 1080x1080.
        if (square) {
            if (width < height) {
                surfaceWidth = width;
                surfaceHeight = width;
            } else {
                surfaceWidth = height;
                surfaceHeight = height;
            }
        } else if (videoW3H4 && width > 0) {
            surfaceWidth = width;
            // Example: a width of 300 gives a height of 400.
            surfaceHeight = 4 * width / 3;
        } else if (videoW4H3 && width > 0) {
            surfaceWidth = width;
            surfaceHeight = width * 3 / 4;
        } else {
            int actualWidth = videoWidth;
            int actualHeight = videoHeight;
            // For 90 and 270 degree rotation, the displayed frame is the stored frame turned on
            // its side, so width and height are swapped before fitting.
            if (rotation == GPUImageRotation.ROTATION_90 || rotation == GPUImageRotation.ROTATION_270) {
                actualWidth = videoHeight;
                actualHeight = videoWidth;
            }

            // Full mode fills the width and scales the height, capped at the container height,
            // which can distort a tall video.
            if (fullMode) {
                surfaceWidth = width;
                surfaceHeight = (int) (actualHeight * 1.0f / actualWidth * width + 0.5f);
                if (surfaceHeight > height) {
                    surfaceHeight = height;
                }
            } else {
                // Fits inside the box on the tighter axis. A 1920x1080 video in 1080x1920 has 1.78
                // > 0.56, so it becomes 1080 wide and (1080/1920*1080+0.5) = 608 tall.
                if (actualWidth * 1.0f / width > actualHeight * 1.0f / height) {
                    surfaceWidth = width;
                    surfaceHeight = (int) (actualHeight * 1.0f / actualWidth * width + 0.5f);
                } else {
                    surfaceHeight = height;
                    surfaceWidth = (int) (actualWidth * 1.0f / actualHeight * height + 0.5f);
                }
            }
        }
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * Replaces any running timer with one sized to the remaining play time; the caller must call
     * start(). It needs a non-null mediaPlayer, and callers catch the RuntimeException otherwise.
     */
    public final PlayProgressTimer startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (hasSeekTarget) {
            // With a seek target, the smaller of the stored duration and the player's duration is
            // kept.
            duration = duration <= mediaPlayer.getDuration() ? duration : mediaPlayer.getDuration();
        } else {
            duration = mediaPlayer.getDuration();
            // Setting seekPosition to 0 here means a player rebuilt later goes through the seek
            // branch of onPrepared.
            seekPosition = 0;
        }
        // Example: a duration of 10000 at position 3000 gives a timer of 7000.
        int left = duration - getCurrentPosition();
        progressTimer = new PlayProgressTimer(this, left, progressInterval);
        return progressTimer;
    }

    public final void pausePlayback() {
        // Only a playing player (status 2) can be paused. Otherwise this call has no effect.
        if (playerStatus != 2) {
            return;
        }
        stopProgressTimer();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playerStatus = 3;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    public final void startPlayback() {
        prepareRender();

        // Before the surface exists there is nothing to render into, so the request is remembered
        // and replayed by onAttachedToSurface.
        if (!attached) {
            pendingPlay = true;
            return;
        }

        // Preparing or already playing: a second call must not build a second player.
        if (playerStatus == 1 || playerStatus == 2) {
            return;
        }

        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        playerStatus = 1;
        if (mediaPlayer == null) {
            // A fresh player is configured completely before prepareAsync. The mute setting wins
            // over an explicit volume.
            mediaPlayer = new MediaPlayer();
            if (mute) {
                mediaPlayer.setVolume(0, 0);
            } else if (volume != -1) {
                mediaPlayer.setVolume(volume, volume);
            }

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Without looping, playback ends paused. Looping rewinds and restarts; the
                    // seek-complete listener, attached in onPrepared, then restarts the timer.
                    if (!looping) {
                        pausePlayback();
                    } else {
                        skipAutoStart = false;
                        mediaPlayer.seekTo(0);
                        try {
                            mediaPlayer.start();
                        } catch (IllegalArgumentException e) {
                            GlideModelCache.getInstance().logErrorWithTag(DPVideoPlayView.class, "DPVideoPlayView", DiagnosticUtils.stackTraceToString(e));
                        } catch (Exception e) {
                            GlideModelCache.getInstance().logErrorWithTag(DPVideoPlayView.class, "DPVideoPlayView", DiagnosticUtils.stackTraceToString(e));
                        }
                    }
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    // Status 0 means prepared but not started. Every start path below sets 2
                    // itself, or leaves it to the seek-complete listener.
                    playerStatus = 0;
                    mp.setOnSeekCompleteListener(seekCompleteListener);
                    if (seekPosition >= 0) {
                        hasSeekTarget = true;
                        skipAutoStart = false;
                        // Priority is: queued tasks, then the position saved by onPause, then the
                        // configured start offset.
                        if (!pendingTasks.isEmpty()) {
                            runPendingTasks();
                        } else if (RESUME_AFTER_SEEK && pendingSeekPosition >= 0) {
                            // The non-empty callback makes the seek-complete listener set
                            // skipAutoStart, so a resume after onPause stops at the saved position
                            // without playing.
                            seekTo(pendingSeekPosition, new SeekCallback() {
                            });
                            pendingSeekPosition = -1;
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mp.seekTo(seekPosition, seekMode);
                        } else {
                            mp.seekTo(seekPosition);
                        }
                        // From here on, the end of this player's playback neither loops nor pauses
                        // through the completion listener; PlayProgressTimer.onFinish seeks back to
                        // seekPosition or releases the player instead.
                        mp.setOnCompletionListener(null);
                    } else {
                        hasSeekTarget = false;
                        if (!pendingTasks.isEmpty()) {
                            runPendingTasks();
                        } else if (RESUME_AFTER_SEEK && pendingSeekPosition >= 0) {
                            seekTo(pendingSeekPosition, new SeekCallback() {
                            });
                            pendingSeekPosition = -1;
                        } else {
                            try {
                                mp.start();
                            } catch (IllegalArgumentException e) {
                                GlideModelCache.getInstance().logErrorWithTag(DPVideoPlayView.class, "DPVideoPlayView", DiagnosticUtils.stackTraceToString(e));
                            } catch (Exception e) {
                                GlideModelCache.getInstance().logErrorWithTag(DPVideoPlayView.class, "DPVideoPlayView", DiagnosticUtils.stackTraceToString(e));
                            }
                            playerStatus = 2;
                            try {
                                startProgressTimer().start();
                            } catch (RuntimeException e) {
                                GlideModelCache.getInstance().logNormalWithTag(DPVideoPlayView.class, "DPVideoPlayView", "e = " + DiagnosticUtils.stackTraceToString(e));
                            }
                        }
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Status 4 makes seekTo ignore further requests. Returning false lets
                    // MediaPlayer go on to call the completion listener.
                    playerStatus = 4;
                    synchronized (pendingTasks) {
                        pendingTasks.clear();
                    }

                    return false;
                }
            });
            // The surface texture is owned by the base view and wraps the texture the renderer
            // draws from.
            Surface surface = new Surface(surfaceTexture);
            try {
                mediaPlayer.setSurface(surface);
            } catch (Exception e) {
                GlideModelCache.getInstance().logNormalWithTag(DPVideoPlayView.class, "DPVideoPlayView", "e = " + DiagnosticUtils.stackTraceToString(e));
                // A failure here or during data source setup rebuilds the player through
                // resetAndPlay. That only happens once the base view reports the surface ready.
                resetAndPlay();
            }
            surface.release();
            try {
                mediaPlayer.reset();
                if (URLUtil.isContentUrl(videoPath)) {
                    mediaPlayer.setDataSource(getContext(), Uri.parse(videoPath));
                } else {
                    mediaPlayer.setDataSource(videoPath);
                }
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                GlideModelCache.getInstance().logNormalWithTag(DPVideoPlayView.class, "DPVideoPlayView", "e = " + DiagnosticUtils.stackTraceToString(e));
                resetAndPlay();
            }
        } else {
            // The existing player is reused with its current data source, so a path set since then
            // is not loaded until the player is released.
            playerStatus = 2;
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                GlideModelCache.getInstance().logNormalWithTag(DPVideoPlayView.class, "DPVideoPlayView", "e = " + DiagnosticUtils.stackTraceToString(e));
                // An illegal-state start means the player is unusable, so it is rebuilt. The
                // return skips starting a timer for the dead player.
                resetAndPlay();
                return;
            } catch (IllegalArgumentException e) {
                GlideModelCache.getInstance().logErrorWithTag(DPVideoPlayView.class, "DPVideoPlayView", DiagnosticUtils.stackTraceToString(e));
            } catch (Exception e) {
                GlideModelCache.getInstance().logErrorWithTag(DPVideoPlayView.class, "DPVideoPlayView", DiagnosticUtils.stackTraceToString(e));
            }
            try {
                startProgressTimer().start();
            } catch (RuntimeException e) {
                GlideModelCache.getInstance().logNormalWithTag(DPVideoPlayView.class, "DPVideoPlayView", "e = " + DiagnosticUtils.stackTraceToString(e));
            }
        }
    }

    public final void resetAndPlay() {
        // Without a ready surface, neither a seek nor a rebuild can show anything, so the call is
        // dropped.
        if (!surfaceReady) {
            return;
        }

        // A player that is still playing is only rewound, to the seek target or to 0, rather than
        // rebuilt.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int seekPos = hasSeekTarget ? seekPosition : 0;
            skipAutoStart = false;
            mediaPlayer.seekTo(seekPos);
            return;
        }
        releasePlayer();

        startPlayback();
    }

    /**
     * Drains the queue under its lock and runs every task on the calling thread, which here is the
     * prepared callback. onError clears the same queue under the same lock.
     */
    public final void runPendingTasks() {
        if (!pendingTasks.isEmpty()) {
            synchronized (pendingTasks) {
                while (!pendingTasks.isEmpty()) {
                    Runnable pendingTask = pendingTasks.poll();
                    pendingTask.run();
                }
            }
        }
    }

    /**
     * Last requested seek target, read by getCurrentPosition. -1 means none.
     */
    public int pendingSeekTarget = -1;
    public final MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // The field is copied so that a concurrent clear cannot null it between the check and
            // the lock. It is re-read under the lock before skipAutoStart is set.
            SeekCallback callback = seekCallback;
            if (callback != null) {
                synchronized (callback) {
                    if (seekCallback != null) {
                        skipAutoStart = true;
                    }
                }
            }
            seekCallback = null;
            if (skipAutoStart) {
                return;
            }
            // After a plain seek, a paused player is started again. In every case the timer is
            // rebuilt for the new remaining time.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                try {
                    mp.start();
                } catch (IllegalArgumentException e) {
                    GlideModelCache.getInstance().logErrorWithTag(DPVideoPlayView.class, "DPVideoPlayView", DiagnosticUtils.stackTraceToString(e));
                } catch (Exception e) {
                    GlideModelCache.getInstance().logErrorWithTag(DPVideoPlayView.class, "DPVideoPlayView", DiagnosticUtils.stackTraceToString(e));
                }
                playerStatus = 2;
            }
            try {
                startProgressTimer().start();
            } catch (RuntimeException ignored) {
            }
        }
    };
    /*mediaPlayer==null时不执行seek；seek抛出的IllegalStateException会被拦截*/
    public final void seekTo(int time, SeekCallback callback) {
        // Negative times and players in the error state are ignored.
        if (time < 0 || playerStatus == 4) {
            return;
        }
        // The target is recorded even without a player, so getCurrentPosition reports it once a
        // player exists.
        pendingSeekTarget = time;
        if (mediaPlayer != null) {
            // A non-null callback here means playback will not resume automatically when the seek
            // completes.
            seekCallback = callback;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo(time, seekMode);
                } else {
                    mediaPlayer.seekTo(time);
                }
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Listeners are detached first so that no callback reaches this view from a released player.
     * Status 5 is set only when a player existed.
     */
    public final synchronized void releasePlayer() {
        stopProgressTimer();
        if (mediaPlayer != null) {
            playerStatus = 5;
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        pausePlayback();
        // The position must be read before the release, because getCurrentPosition returns 0 once
        // mediaPlayer is null.
        pendingSeekPosition = getCurrentPosition();
        releasePlayer();
    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        super.onSurfaceChanged(gl10, width, height);
        // An existing renderer is resized to the video and surface sizes. Otherwise rendering is
        // rebuilt from scratch.
        if (frameRenderer != null) {
            frameRenderer.reset();
            frameMatrix.setSize(getVideoWidth(), getVideoHeight());
            frameRenderer.setSize(surfaceWidth, surfaceHeight);
        } else {
            restartRender();
        }
    }

    public void setFullMode(boolean fullMode) {
        this.fullMode = fullMode;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) {
            if (mute) {
                mediaPlayer.setVolume(0, 0);
            } else {
                // Unmuting sets full volume (1.0), not the value stored by setVolume.
                mediaPlayer.setVolume(1, 1);
            }
        }
    }

    /**
     * 设置是否带入场动画
     *
     * @param enterAnimation
     */
    public void setNeedVideoEnterAni(boolean enterAnimation) {
        this.enterAnimation = enterAnimation;
    }

    public void setPlayerStatusListener(PlayerStatusListener playerStatusListener) {

    }

    public void setPlayVideoPath(String videoPath) {
        // Empty or unreadable paths are ignored, and the previous path and size are kept.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        if (!MediaTrackUtil.canRead(getContext(), videoPath, null)) {
            return;
        }
        this.videoPath = videoPath;

        // Index 0 is the width and index 1 is the height. The rotation metadata decides in
        // updateLayoutSize whether they are swapped.
        int[] videoSize = VideoMetaUtil.getVideoSize(getContext(), this.videoPath);
        this.videoWidth = videoSize[0];
        this.videoHeight = videoSize[1];
        this.rotation = GPUImageRotation.fromDegrees(VideoMetaUtil.getRotation(getContext(), this.videoPath));
        updateLayoutSize();
    }

    public void setRequestProgressInterval(int interval) {
        // Values of 0 or less are ignored. The interval applies to the next timer created.
        if (interval <= 0) {
            return;
        }
        this.progressInterval = interval;
    }

    /**
     * @param mode {@link MediaPlayer#SEEK_CLOSEST} / {@link MediaPlayer#SEEK_CLOSEST_SYNC} / {@link MediaPlayer#SEEK_NEXT_SYNC} /
     *             {@link MediaPlayer#SEEK_PREVIOUS_SYNC}
     */

    public void setSeekMode(int mode) {
        // Accepts the four MediaPlayer seek modes, 0 to 3. Any other value is logged and the
        // previous mode is kept.
        if (mode >= MediaPlayer.SEEK_PREVIOUS_SYNC && mode <= MediaPlayer.SEEK_CLOSEST) {
            seekMode = mode;
        } else {
            GlideModelCache.getInstance().logNormalWithTag(DPVideoPlayView.class, "", "playvideo seekmode wrong");
        }
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    public void setVideoW3H4(boolean videoW3H4) {
        this.videoW3H4 = videoW3H4;
        // Turning one ratio flag on turns the other off; turning it off leaves the other alone.
        // Square mode still takes priority over both.
        if (videoW3H4) {
            videoW4H3 = !videoW3H4;
        }
    }

    public void setVideoW4H3(boolean videoW4H3) {
        this.videoW4H3 = videoW4H3;
        if (videoW4H3) {
            videoW3H4 = !videoW4H3;
        }
    }

    public void setVolume(float volume) {
        // Also applied to players created later unless mute is set. Calling it while muted changes
        // the current player's volume.
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Non-null from a seekTo until that seek completes; its presence alone stops the automatic
     * restart.
     */
    public SeekCallback seekCallback;

    public interface PlayerStatusListener {
    }

    /**
     * Has no methods: only whether an instance is passed to seekTo matters.
     */
    public interface SeekCallback {

    }
}
