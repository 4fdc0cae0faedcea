/*
 * Creates a fresh MediaPlayerWrapper on each call, serialized on the factory class lock.
 */
package com.meituan.android.mtplayer.video.player;

public final class PlayerFactory {

    public static MediaPlayerWrapper create() {
        synchronized (PlayerFactory.class) {
            return new MediaPlayerWrapper();
        }
    }
}
