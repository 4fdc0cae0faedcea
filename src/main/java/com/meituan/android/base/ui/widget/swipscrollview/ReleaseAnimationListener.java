/*
 * Reacts to the end of a SwipeScrollView item animation, but only the call that brings the host's
 * shared pendingCount to zero does any work. That call removes every pending item's position from
 * the host container. It then puts each pending view, and its inner child with host.childViewId,
 * back to alpha 1, zero translation and the height given at construction. Finally it empties the
 * shared pendingItems list, so a batch of items is removed once, when its last animation finishes.
 */
package com.meituan.android.base.ui.widget.swipscrollview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class ReleaseAnimationListener extends AnimatorListenerAdapter {
    public final SwipeScrollView host;
    public final int targetHeight;

    public ReleaseAnimationListener(SwipeScrollView swipeScrollView, int height) {
        this.host = swipeScrollView;
        this.targetHeight = height;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        SwipeScrollView host = this.host;
        // The counter is decremented before the test, so with three pending items only the third
        // end event passes.
        if (--host.pendingCount == 0) {
            ArrayList pendingItems = host.pendingItems;
            // The items are sorted by their natural order before their positions are copied out;
            // the copy loop fills each slot by index, so its direction does not matter.
            Collections.sort(pendingItems);
            int[] positions = new int[pendingItems.size()];
            for (int index = pendingItems.size() - 1; index >= 0; index--) {
                positions[index] = ((SwipeScrollView.PendingItem) pendingItems.get(index)).position;
            }
            ViewGroup viewGroup = host.container;
            // getClass() throws NullPointerException here if the container is null, before any
            // view has been removed.
            viewGroup.getClass();
            // Removes every pending position, highest first, so earlier removals do not shift
            // the indices still to be removed.
            Arrays.sort(positions);
            for (int index = positions.length - 1; index >= 0; index--) {
                viewGroup.removeViewAt(positions[index]);
            }
            // Each pending item is reset to alpha 1, translation 0 and targetHeight; items whose
            // view is null are skipped.
            for (SwipeScrollView.PendingItem pendingItem : (ArrayList<SwipeScrollView.PendingItem>) pendingItems) {
                View view = pendingItem.view;
                if (view != null) {
                    ViewCompat.setAlpha(view, 1.0f);
                    View itemView = pendingItem.view;
                    ViewCompat.setTranslationX(itemView, 0.0f);
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    int height = this.targetHeight;
                    layoutParams.height = height;
                    itemView.setLayoutParams(layoutParams);
                    // The inner child gets the same reset; if the item has no such child, only the
                    // outer view is reset.
                    view = itemView.findViewById(host.childViewId);
                    if (view != null) {
                        ViewCompat.setAlpha(view, 1.0f);
                        ViewCompat.setTranslationX(view, 0.0f);
                        layoutParams = view.getLayoutParams();
                        layoutParams.height = height;
                        view.setLayoutParams(layoutParams);
                    }
                }
            }
            pendingItems.clear();
        }
    }
}
