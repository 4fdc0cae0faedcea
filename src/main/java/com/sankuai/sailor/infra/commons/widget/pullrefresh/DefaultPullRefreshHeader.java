/*
 * Older pull-to-refresh header that scales an AnimatableImageView with the pull distance and swaps
 * its drawable on state changes. The refresh drawable is set when the logic leaves IDLE and
 * cleared when it returns. Unlike CommonPullRefreshHeader, it always inflates one layout and
 * scales against the threshold passed in, not the image height.
 */
package com.sankuai.sailor.infra.commons.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.monitor.MonitorUtils;
import com.sankuai.sailor.infra.DrawableIds;
import com.sankuai.sailor.infra.LayoutResources;
import com.sankuai.sailor.infra.ViewIds;
import com.sankuai.sailor.infra.commons.widget.AnimatableImageView;

/**
 * 手势滑动的下拉刷新-header
 */
@Deprecated
public class DefaultPullRefreshHeader extends FrameLayout implements PullRefreshListener {

    public boolean refreshing = false;

    public AnimatableImageView refreshImage;

    /**
     * Because this field is public, a caller may replace the drawable; the new value is applied at
     * the next transition out of IDLE.
     */
    @DrawableRes
    public int refreshDrawableRes = DrawableIds.common_progress_rotate_refresh;


    public DefaultPullRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public DefaultPullRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DefaultPullRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        @LayoutRes
        int layout =  LayoutResources.common_ptr_layout_header;
        @DrawableRes
        int refreshDrawableRes = DrawableIds.common_progress_rotate_refresh;

        refreshImage = LayoutInflater.from(context)
                .inflate(layout, this, true)
                .findViewById(ViewIds.refresh_img);
        this.refreshDrawableRes = refreshDrawableRes;

    }

    @Override
    public final void onScroll(@NonNull PullRefreshTarget target, int offset, int threshold, @PullRefreshLogic.State int state) {
        // Scale follows the offset against the threshold only while pulling. The bottom-centre
        // pivot keeps the image's bottom edge fixed as it grows.
        if (state == PullRefreshLogic.State.PULLING || state == PullRefreshLogic.State.PULL_OVER_THRESHOLD) {
            float scale = MonitorUtils.clampedRatio(offset, threshold);
            refreshImage.setPivotX(refreshImage.getWidth() / 2);
            refreshImage.setPivotY(refreshImage.getHeight());
            refreshImage.setScaleX(scale);
            refreshImage.setScaleY(scale);
        }
    }

    @Override
    public final void onStateChanged(@NonNull PullRefreshTarget target, @PullRefreshLogic.State int newState, @PullRefreshLogic.State int oldState) {
        // The drawable changes only when refreshing flips, so a move between non-idle states such
        // as PULLING and REFRESHING does not reset it.
        boolean targetRefreshing = newState != PullRefreshLogic.State.IDLE;
        if (refreshing != targetRefreshing) {
            refreshing = targetRefreshing;
            if (refreshing) {
                refreshImage.setImageResource(refreshDrawableRes);
            } else {
                refreshImage.setImageDrawable(null);
            }
        }
    }
}
