/*
 * Common pause and resume contract shared by AudioPlayer and TtsPlayer.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media.player;

public interface PlayerControl {
    void pause();

    void resume();
}
