/*
 * Tallies views in a view tree for a remote-config feature: every view visited, the views with a
 * visible area on screen, and the text and image views among those. count tallies a root and,
 * depending on the root group's visibility and its two flags, its whole subtree. countChild walks
 * the descendants with an explicit stack. Totals accumulate across calls until reset, and when the
 * feature flag is off every method returns without changing them.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.Deque;
import java.util.LinkedList;

public class ViewInfo {

    /**
     * Visible views that are TextView or ImageView, subclasses included.
     */
    public int infoViewCount;

    public int treeViewCount;

    public int screenViewCount;

    private boolean infoView(View view) {
        return view instanceof TextView || view instanceof ImageView;
    }

    public void count(@NonNull View view, boolean findHidden, boolean findVisible) {
        // 开关
        if (!RemoteConfig.sConfig.featureViewInfo()) {
            return;
        }
        if (null == view) {
            return;
        }
        countSelf(view);
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        // A hidden root group has its descendants counted only when findHidden is set, and a
        // visible one only when findVisible is set.
        if (!FFPUtil.eyeable(viewGroup, true)) {
            // 是否需要 findHidden
            if (findHidden) {
                countChild(viewGroup);
            }
        } else {
            // 是否需要 findVisible
            if (findVisible) {
                countChild(viewGroup);
            }
        }
    }

    public void countChild(@NonNull ViewGroup viewGroup) {
        if (!RemoteConfig.sConfig.featureViewInfo()) {
            return;
        }
        if (null == viewGroup || viewGroup.getChildCount() == 0) {
            return;
        }
        Deque<View> holder = new LinkedList<>();
        holder.push(viewGroup);
        while (!holder.isEmpty()) {
            View viewTemp = holder.pop();
            if (viewTemp != viewGroup) {//自身已经单独计算了，别重复找了
                countSelf(viewTemp);
            }
            if (viewTemp instanceof ViewGroup) {
                ViewGroup viewGroupTemp = (ViewGroup) viewTemp;
                // Children are pushed last to first so they pop in child order, making the walk a
                // preorder depth-first pass.
                for (int i = viewGroupTemp.getChildCount() - 1; i >= 0; --i) {
                    holder.push(viewGroupTemp.getChildAt(i));
                }
            }
        }
    }

    public void countSelf(@NonNull View view) {
        if (!RemoteConfig.sConfig.featureViewInfo()) {
            return;
        }
        if (null == view) {
            return;
        }
        treeViewCount++;
        if (view.getGlobalVisibleRect(new Rect())) {
            screenViewCount++;
            if (infoView(view)) {
                infoViewCount++;
            }
        }
    }

    public void reset() {
        if (!RemoteConfig.sConfig.featureViewInfo()) {
            return;
        }
        infoViewCount = 0;
        screenViewCount = 0;
        treeViewCount = 0;
    }
}
