/*
 * Wraps a cover view so it can be handed to the player as a VideoPlaybackCallback. The playback
 * callbacks and the controller are accepted but ignored, and getView returns the wrapped view.
 */
package com.meituan.android.mrn.component.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.meituan.android.mtplayer.video.callback.PlayerController;
import com.meituan.android.mtplayer.video.callback.VideoPlaybackCallback;

public final class CoverView extends FrameLayout implements VideoPlaybackCallback {

    public final View coverView;

    public CoverView(@NonNull final Context context, final View coverView) {
        super(context);
        this.coverView = coverView;
    }

    public void setPlayerController(PlayerController controller) {}

    public View getView() {
        return coverView;
    }

    @Override
    public void onProgress(int progress, int bufferProgress, int duration) {}

    @Override
    public void onBuffering(int state) {}
}
