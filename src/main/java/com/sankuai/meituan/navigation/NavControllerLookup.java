/*
 * Finds the NavController attached to a view or its nearest ancestor through a view tag, and
 * attaches one to a view. setNavController writes the tag that findNavController reads.
 */
package com.sankuai.meituan.navigation;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public final class NavControllerLookup {

    /**
     * Walks up the view hierarchy from the given view until a view tagged with a
     * NavController (directly or through a WeakReference) is found.
     */
    @NonNull
    public static NavController findNavController(@NonNull View view) {
        View current = view;
        NavController navController;
        while (true) {
            navController = null;
            if (current == null) {
                break;
            }
            Object tag = current.getTag(ResIds.nav_controller_view_tag);
            // A cleared WeakReference yields null, so the search moves on to the parent as if no
            // tag were set.
            if (tag instanceof WeakReference) {
                navController = (NavController) ((WeakReference) tag).get();
            } else if (tag instanceof NavController) {
                navController = (NavController) tag;
            } else {
                navController = null;
            }
            if (navController != null) {
                break;
            }
            ViewParent parent = current.getParent();
            // At the root, getParent is null or not a View, so the walk ends there.
            if (!(parent instanceof View)) {
                current = null;
            } else {
                current = (View) parent;
            }
        }
        if (navController != null) {
            return navController;
        }
        // Reached only when no view from the starting one up to the root holds a live controller;
        // the message names the starting view.
        throw new IllegalStateException("View " + view + " does not have a NavController set");
    }

    public static void setNavController(@NonNull View view, @Nullable NavController navController) {
        view.setTag(ResIds.nav_controller_view_tag, navController);
    }
}
