/*
 * Defines a controller that is given a media player and later released.
 */
package com.meituan.android.mtplayer.video;

import com.meituan.android.mtplayer.video.player.MediaPlayerWrapper;

public interface VideoController {
    void setPlayer(MediaPlayerWrapper player);
    void release();
}
