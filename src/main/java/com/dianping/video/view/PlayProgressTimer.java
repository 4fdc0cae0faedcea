/*
 * Ticks alongside a DPVideoPlayView's playback. A tick stops the timer once the player is gone or
 * has reached the view's duration. While enterAnimation is set, it also notifies the view when
 * playback enters a divider window. On finish with a seek target, a looping view seeks back and a
 * non-looping view releases its player.
 */
package com.dianping.video.view;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;

import java.util.Iterator;

public final class PlayProgressTimer extends CountDownTimer {
  public final DPVideoPlayView playView;

  public PlayProgressTimer(
      DPVideoPlayView playView, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.playView = playView;
  }

  @Override
  public final void onFinish() {
    DPVideoPlayView playView = this.playView;
    if (playView.looping && playView.hasSeekTarget) {
      MediaPlayer mediaPlayer = playView.mediaPlayer;
      if (mediaPlayer != null) {
        playView.skipAutoStart = false;
        // The overload that takes a seek mode exists only on API 26 and above.
        if (Build.VERSION.SDK_INT >= 26) {
          mediaPlayer.seekTo(playView.seekPosition, playView.seekMode);
        } else {
          mediaPlayer.seekTo(playView.seekPosition);
        }
      }
    }
    if (this.playView.hasSeekTarget && !this.playView.looping) {
      this.playView.releasePlayer();
    }
  }

  @Override
  public final void onTick(long millisUntilFinished) {
    DPVideoPlayView playView = this.playView;
    MediaPlayer mediaPlayer = playView.mediaPlayer;
    if (mediaPlayer == null) {
      cancel();
    } else if (mediaPlayer.getCurrentPosition() >= playView.duration) {
      cancel();
      // cancel() keeps CountDownTimer from calling onFinish itself, so it is called directly here.
      onFinish();
    }
    // This check still runs after a cancel above.
    if (this.playView.enterAnimation) {
      int currentPosition =
          this.playView.getCurrentPosition();
      Iterator<Integer> it = this.playView.videoDividers.iterator();
      while (true) {
        if (it.hasNext()) {
          Integer dividerTime = it.next();
          // Each window is 100 ms long: a divider at 3000 matches positions 3000 to 3099. Only the
          // first matching divider fires on a tick.
          if (currentPosition >= dividerTime.intValue()
              && currentPosition < dividerTime.intValue() + 100) {
            this.playView.onDividerReached();
            return;
          }
        } else {
          return;
        }
      }
    }
  }
}
