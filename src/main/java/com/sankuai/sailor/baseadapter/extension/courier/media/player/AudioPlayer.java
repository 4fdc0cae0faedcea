/*
 * Wraps one MediaPlayer for a single Uri and prepares it through TaskManager and
 * PreparePlayerTask, not on the calling path. The prepared and pendingPlay flags cover the gap
 * until the player is ready. A play request made before preparation only records the intent, and
 * the prepare callback replays it. Each setSource releases the current player first, so an
 * instance holds at most one player. The listener receives prepare, stop and error notices.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.sankuai.sailor.baseadapter.extension.courier.media.PlayerMessenger;
import com.sankuai.sailor.baseadapter.extension.courier.media.thread.TaskManager;

public final class AudioPlayer implements PlayerControl {
    public final Context context;
    public MediaPlayer player;
    public Uri sourceUri;
    public PlayerMessenger listener;
    public boolean prepared;
    public boolean pendingPlay;

    public AudioPlayer(Context context) {
        this.context = context;
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public final void setSource(Uri source) {
        if (source == null) {
            return;
        }
        source.toString();
        this.sourceUri = source;
        // Releasing before posting resets both flags, so a play issued after this call waits for
        // the new player to finish preparing.
        release();
        TaskManager.getInstance().post(new PreparePlayerTask(this));
    }

    public final void play() {
        // Before preparation the request is only recorded; onPrepared calls play again once ready.
        if (!this.prepared) {
            this.pendingPlay = true;
            return;
        }
        this.pendingPlay = false;
        if (this.player != null && !this.player.isPlaying()) {
            if (this.listener != null) {
                this.listener.sendPrepareMessage();
            }
            try {
                this.player.start();
            } catch (Exception ignore) {
            }
        }
    }

    public final void release() {
        this.pendingPlay = false;
        this.prepared = false;
        if (this.player != null) {
            if (this.player.isPlaying()) {
                this.player.stop();
            }
            this.player.release();
            this.player = null;
        }
    }

    public final void setListener(PlayerMessenger listener) {
        this.listener = listener;
    }

    @Override
    public final void pause() {
        // Clearing pendingPlay means a pause before preparation cancels the deferred start.
        this.pendingPlay = false;
        if (this.player != null && this.player.isPlaying()) {
            try {
                this.player.pause();
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public final void resume() {
        this.pendingPlay = false;
        if (this.player != null && !this.player.isPlaying()) {
            try {
                this.player.start();
            } catch (Exception ignore) {
            }
        }
    }
}
