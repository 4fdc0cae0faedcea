package com.sankuai.meituan.navigation.common;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A destination that holds other destinations, one of them its start. */
public class NavGraph extends NavDestination {

    public final SparseArray<NavDestination> nodes = new SparseArray<>();
    public int startDestination;

    public NavGraph(@NonNull Navigator<? extends NavGraph> navigator) {
        super(navigator);
    }

    @Override
    public void onInflate(@NonNull Context context, @NonNull AttributeSet attrs) {
        super.onInflate(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("startDestination".equals(attrs.getAttributeName(i))) {
                startDestination = attrs.getAttributeResourceValue(i, 0);
            }
        }
    }

    public final void addDestination(@NonNull NavDestination node) {
        nodes.put(node.getId(), node);
        node.setParent(this);
    }

    public final int getStartDestination() {
        return startDestination;
    }

    public final void setStartDestination(@IdRes int startDestId) {
        startDestination = startDestId;
    }

    /** The node of that id among this graph's nodes and nested graphs, else among the parents'. */
    @Nullable
    @Override
    public NavDestination findNode(@IdRes int resId) {
        NavDestination node = findChild(resId);
        return node != null || parent == null ? node : parent.findNode(resId);
    }

    @Nullable
    private NavDestination findChild(int resId) {
        NavDestination node = nodes.get(resId);
        for (int i = 0; node == null && i < nodes.size(); i++) {
            if (nodes.valueAt(i) instanceof NavGraph) {
                node = ((NavGraph) nodes.valueAt(i)).findChild(resId);
            }
        }
        return node;
    }

    /** Creates the graphs of "navigation" nodes; a graph itself shows nothing. */
    @Navigator.Name("navigation")
    public static class GraphNavigator extends Navigator<NavGraph> {
        @NonNull
        @Override
        public NavGraph createDestination() {
            return new NavGraph(this);
        }

        @Override
        public boolean popBackStack() {
            return false;
        }

        @Override
        public void navigate(@NonNull NavGraph navGraph, @Nullable Bundle args, @Nullable NavOptions navOptions) {
        }
    }
}
