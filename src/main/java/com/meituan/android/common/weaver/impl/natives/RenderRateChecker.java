/*
 * Computes a page's render rate from a page-start event, through one lazily created instance. It
 * returns null when the remote feature flag is off, the event or its activity is missing, no root
 * view is found for the tech stack, or that view is not attached to a window. Otherwise it points
 * the shared GridsChecker at the page, rebuilds the matcher list, runs the grid check over the
 * root view, logs the outcome and returns the rate with the per-grid render info.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import com.meituan.android.common.weaver.impl.Inner;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;
import com.meituan.android.common.weaver.impl.natives.matchers.ImageViewMatcher;
import com.meituan.android.common.weaver.impl.natives.matchers.TextViewMatcher;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPStartEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 渲染率管理器
 *
 */

public class RenderRateChecker {
    private static final String TAG = "RenderRateChecker";

    public static final class SingletonHolder {
        private static final RenderRateChecker INSTANCE = new RenderRateChecker();
    }

    public static RenderRateChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private List<AbstractViewMatcher> viewMatchers = new ArrayList<>();
    /**
     * Built once, with the grid layout read from remote config when the instance is created, then
     * reused by every call; only its page path and results change per call.
     */
    private GridsChecker gridsChecker = new GridsChecker(RemoteConfig.sConfig.getGrids());

    public Pair<Float, int[]> checkRenderRate(FFPStartEvent event) {
        if (!RemoteConfig.sConfig.featureRenderRate()) {
            return null;
        }
        Logger.getLogger().d(TAG, " checkRenderRate " + event);
        if (null == event || null == event.activity) {
            return null;
        }
        View rootView = null;
        // native and mrn pages measure the activity's content view. msc pages are measured only
        // when rendered natively, using the root view carried by the event. Other stacks yield
        // null.
        switch (event.techStack) {
            case "native":
            case "mrn":
                // 1.获取指定视图
                Activity activity = event.activity;
                rootView = null != activity ? activity.findViewById(android.R.id.content) : null;
                break;
            case "msc":
                if ("native".equals(event.renderType)) {
                    rootView = event.rootView;
                }
                break;
            default:
                break;
        }
        Logger.getLogger().d(TAG, " rootView: " + rootView);
        if (null == rootView) {
            return null;
        }
        boolean attachedToWindow = rootView.isAttachedToWindow();
        Logger.getLogger().d(TAG, " rootView attached:" + attachedToWindow);
        if (!attachedToWindow) {
            return null;
        }
        // 2.渲染率管理器准备
        gridsChecker.setPagePath(new RenderRatePathHelper(event));
        // Cleared each call so matchers built for an earlier activity are not reused; the image
        // and text matchers come first, followed by any extra ones from the shell.
        viewMatchers.clear();
        viewMatchers.add(new ImageViewMatcher(event.activity, gridsChecker));
        viewMatchers.add(new TextViewMatcher());
        viewMatchers.addAll(Inner.shell.additionalViewMatcher(null));
        // 3. 执行
        gridsChecker.onePiece(event.activity, rootView, viewMatchers, false);
        // 4. 埋点
        Logger.getLogger().afterOnePiece(gridsChecker);
        // 5. 返回结果
        float renderRate = gridsChecker.getRenderRate();
        int[] gridRenderInfo = gridsChecker.getGridRenderInfo();
        Logger.getLogger().d(TAG, " renderRate:", renderRate, ", gridRenderInfo:", Arrays.toString(gridRenderInfo));
        return new Pair<>(renderRate, gridRenderInfo);
    }
}
