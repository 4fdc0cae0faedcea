/*
 * Builds and prepares the MediaPlayer for an AudioPlayer, writing it into that player's fields and
 * wiring its callbacks back to the owner's listener and flags. The player is stored before
 * setDataSource, so a release on the owner during asynchronous preparation can reach it.
 * Preparation completes in onPrepared, which marks the owner prepared and starts playback if play
 * was requested earlier.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.sankuai.sailor.baseadapter.extension.courier.media.PlayerMessenger;

public final class PreparePlayerTask implements Runnable {
    public final AudioPlayer audioPlayer;

    public PreparePlayerTask(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void run() {
        MediaPlayer player = new MediaPlayer();
        audioPlayer.player = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        audioPlayer.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mp) {
                // The listener is read at callback time, so one set after preparation still gets
                // the notice.
                PlayerMessenger listener = audioPlayer.listener;
                if (listener != null) {
                    listener.sendStopMessage();
                }
            }
        });
        audioPlayer.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public final boolean onError(MediaPlayer mp, int what, int extra) {
                PlayerMessenger listener = audioPlayer.listener;
                if (listener != null) {
                    listener.sendErrorMessage(what, extra);
                }
                if (audioPlayer.player != null) {
                    audioPlayer.player.reset();
                }
                // Returning false reports the error as unhandled under MediaPlayer's listener
                // contract.
                return false;
            }
        });
        audioPlayer.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mp) {
                boolean pendingPlay = audioPlayer.pendingPlay;
                // prepared must be set before play(), since play only re-defers while it is false.
                audioPlayer.prepared = true;
                if (pendingPlay) {
                    audioPlayer.play();
                }
            }
        });
        // Exceptions from setDataSource or prepareAsync are reported as an error followed by a stop,
        // and the player is released. prepared then stays false.
        try {
            audioPlayer.player.setDataSource(audioPlayer.context, audioPlayer.sourceUri);
            audioPlayer.player.prepareAsync();
        } catch (Exception e) {
            audioPlayer.pendingPlay = false;
            PlayerMessenger listener = audioPlayer.listener;
            if (listener != null) {
                listener.sendErrorMessage(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                listener.sendStopMessage();
            }
            player.release();
            // The field is cleared only if it still holds this player, so a newer player stored by
            // a later setSource survives.
            if (audioPlayer.player == player) {
                audioPlayer.player = null;
            }
        }
    }
}
