/*
 * Pull-to-refresh header that scales a refresh image with the pull distance and shows the image
 * while the pull logic is out of IDLE. onStateChanged keeps the non-idle flag in refreshing.
 * onScroll reads that flag to reveal the image and reads the scroll state to decide when to scale
 * it. The inflated layout depends on the app check and on the hosting activity.
 */
package com.sankuai.sailor.infra.commons.widget.pullrefresh;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.monitor.MonitorUtils;
import com.sankuai.sailor.infra.LayoutResources;
import com.sankuai.sailor.infra.ViewIds;

/**
 * 手势滑动的下拉刷新-header
 */
public class CommonPullRefreshHeader extends FrameLayout implements PullRefreshListener {

    public boolean refreshing = false;

    public View refreshImage;

    public CommonPullRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public CommonPullRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonPullRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {

        Activity activity = CodelogUtils.findActivity(context);
        // Inside the app check, an activity whose class name ends in "MainTabActivity" gets the
        // _ip layout, and any other activity, or none, gets the _rotate layout. Every layout must
        // contain refresh_img.
        if (CodelogUtils.isSailorApp()) {
            if (activity != null && activity.getClass().getName().endsWith("MainTabActivity")) {
                refreshImage = LayoutInflater.from(context).inflate(LayoutResources.common_ptr_layout_header_new_ip, this, true).findViewById(ViewIds.refresh_img);
            } else {
                refreshImage = LayoutInflater.from(context).inflate(LayoutResources.common_ptr_layout_header_new_rotate, this, true).findViewById(ViewIds.refresh_img);
            }
        } else {
            refreshImage = LayoutInflater.from(context).inflate(LayoutResources.common_ptr_layout_header_new, this, true).findViewById(ViewIds.refresh_img);
        }
        // INVISIBLE, unlike GONE, keeps the image measured and laid out, so it has a height before
        // the first pull.
        refreshImage.setVisibility(INVISIBLE);
    }

    @Override
    public final void onScroll(@NonNull PullRefreshTarget target, int offset, int threshold, @PullRefreshLogic.State int state) {
        if (state == PullRefreshLogic.State.PULLING || state == PullRefreshLogic.State.PULL_OVER_THRESHOLD) {
            int imageHeight = refreshImage.getHeight();
            //如果可以获取到图片高度,以图片高度作为缩放的阈值
            if (imageHeight > 0) {
                threshold = imageHeight;
            }
            float scale = MonitorUtils.clampedRatio(offset, threshold);
            // A pivot at the bottom centre keeps the image's bottom edge fixed while it scales.
            refreshImage.setPivotX(refreshImage.getWidth() / 2);
            refreshImage.setPivotY(refreshImage.getHeight());
            refreshImage.setScaleX(scale);
            refreshImage.setScaleY(scale);
        }
        if (refreshing && refreshImage.getVisibility() != VISIBLE) {
            refreshImage.setVisibility(VISIBLE);
        }
    }

    @Override
    public final void onStateChanged(@NonNull PullRefreshTarget target, @PullRefreshLogic.State int newState, @PullRefreshLogic.State int oldState) {
        // Every non-IDLE state, PULLING included, counts as refreshing here. The return to IDLE
        // hides the image with GONE, and the next scroll after leaving IDLE shows it again.
        boolean targetRefreshing = newState != PullRefreshLogic.State.IDLE;
        if (refreshing != targetRefreshing) {
            refreshing = targetRefreshing;
            if (!refreshing) {
                refreshImage.setVisibility(GONE);
            }
        }

    }
}
