/*
 * Hosts a full-size MTVideoPlayerView inside a React Native view and forwards property setters to
 * it. Player state changes go to a VideoPlayStateCallback built with this view. notifyStateChanged
 * turns an event type into an MRNVideoEvent and sends it through the UI manager's event dispatcher
 * under this view's id. The cover view is wrapped in a CoverView before the player gets it.
 */
package com.meituan.android.mrn.component.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.monitor.VideoPlayStateCallback;
import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.meituan.android.mtplayer.video.MTVideoPlayerView;
import com.meituan.android.mtplayer.video.VideoPlayerParam;
import com.meituan.android.mtplayer.video.callback.DisplayMode;

public class VideoPlayerView extends FrameLayout {

    public final static int STATE_IDLE = 0;

    public final ThemedReactContext reactContext;
    public final MTVideoPlayerView player;
    public CoverView coverHolder;
    /**
     * Last URL passed to setDataSourceUrl.
     */
    public String dataSource;


    public VideoPlayerView(@NonNull final ThemedReactContext context) {
        super(context);
        this.reactContext = context;
        this.player = new MTVideoPlayerView(context);
        this.player.setPlayStateCallback(new VideoPlayStateCallback(this));

        // -1 is MATCH_PARENT for both sides, so the player fills this layout.
        this.addView(this.player, new FrameLayout.LayoutParams(-1, -1));
    }

    public static void notifyStateChanged(final VideoPlayerView v,
                                           final int eventType) {
        // Any failure, such as a missing UIManagerModule, is logged at debug level and the event
        // is dropped.
        try {
            v.reactContext
                    .getNativeModule(UIManagerModule.class)
                    .getEventDispatcher()
                    .dispatchEvent(MRNVideoEvent.obtain(v.getId(), eventType, null));
        } catch (Exception e) {
            FLog.d("[MRNVideoPlayerView@notifyStateChanged]", null, e);
        }
    }

    public final void setDataSourceUrl(final String dataSource, final boolean withContext) {
        if (player == null) {
            return;
        }
        this.dataSource = dataSource;
        final VideoPlayerParam param = new VideoPlayerParam(dataSource);
        // The context is attached only when requested and when getContext is non-null; otherwise
        // the parameters carry the URL alone.
        if (withContext) {
            Context c = getContext();
            if (c != null) {
                param.setContext(c);
            }
        }
        player.setDataSource(param);
    }

    public View getCoverView() {
        return coverHolder == null ? null : coverHolder.getView();
    }

    public void setCoverView(@Nullable final View coverView) {
        if (coverView == null) return;
        // An Android view may have only one parent, so the cover is detached from its current
        // parent before the player takes it.
        if (coverView.getParent() instanceof ViewGroup) {
            ((ViewGroup) coverView.getParent()).removeView(coverView);
        }
        this.coverHolder = new CoverView(this.reactContext, coverView);
        if (this.player != null) {
            this.player.setCoverView(this.coverHolder);
        }
    }

    public void setDisplayMode(@DisplayMode final int displayMode) {
        player.setDisplayMode(displayMode);
    }

    public void setRepeat(final boolean repeat) {
        player.setLooping(repeat);
    }

    public void setVolume(final double vol) {
        if (this.player == null) return;
        final float value = (float) vol;
        // The double is narrowed to float and applied equally to the left and right channels; 0.8
        // gives (0.8f, 0.8f).
        this.player.setVolume(value, value);
    }

}
