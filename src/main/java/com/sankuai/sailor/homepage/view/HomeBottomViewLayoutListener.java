/*
 * Recomputes the drawer's open and closed Y positions on each layout of the bottom view, and keeps
 * the drawer on whichever of the two it is in.
 */
package com.sankuai.sailor.homepage.view;

import android.view.View;

/**
 * 底部抽屉布局变化监听器
 */
public final class HomeBottomViewLayoutListener implements View.OnLayoutChangeListener {
    public final HomeBottomView homeBottomView;

    public HomeBottomViewLayoutListener(HomeBottomView homeBottomView) {
        this.homeBottomView = homeBottomView;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        HomeBottomView bottomView = this.homeBottomView;

        // 1. 更新容器高度
        bottomView.dragState = bottomView.bundleContainer.getHeight();
        // Here dragState holds the bundle container's height. The drag handle is shown only when
        // that height is positive.
        bottomView.dragHandle.setVisibility(bottomView.dragState > 0 ? View.VISIBLE : View.GONE);

        int newHeight = bottomView.getHeight();

        // 2. 高度变化时按差值平移展开/收起位置
        if (newHeight > 0 && bottomView.halfHeight > 0 && newHeight != bottomView.halfHeight) {
            // Example: halfHeight 800 and a new height of 900 give heightDiff 100. openY then
            // moves from 500 to 400, and closedY becomes 400 plus the bundle height.
            int heightDiff = newHeight - bottomView.halfHeight;
            float newOpenY = bottomView.openY - heightDiff;
            bottomView.openY = newOpenY;

            bottomView.closedY = newOpenY + bottomView.dragState;

            if (bottomView.isOpen) {
                bottomView.setDrawerY(bottomView.openY);
            } else {
                bottomView.setDrawerY(bottomView.closedY);
            }
        } else {
            // This branch is also taken while halfHeight is still 0. Because of the min, openY can
            // only move up to the drawer's current Y here, never down.
            float currentY = bottomView.drawerView.getY();
            bottomView.openY = Math.min(bottomView.openY, currentY);
            bottomView.closedY = bottomView.openY + bottomView.dragState;
        }

        // 3. 更新当前高度缓存
        bottomView.halfHeight = newHeight;
    }
}
