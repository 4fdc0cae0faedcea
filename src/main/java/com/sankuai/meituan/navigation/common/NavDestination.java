package com.sankuai.meituan.navigation.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.sankuai.meituan.navigation.NavigatorStyleable;

import java.util.ArrayDeque;
import java.util.Iterator;

public class NavDestination {

    public final Navigator navigator;


    @Nullable
    public Bundle arguments;

    @Nullable
    public CharSequence label;

    @Nullable
    public NavGraph parent;
    public int id;



    /**
     * Construct a new NavDestination.
     *
     * @param navigator The navigator used to navigate to this destination.
     */
    public NavDestination(@NonNull Navigator<? extends NavDestination> navigator) {
        this.navigator = navigator;
    }


    /**
     * Called when inflating a destination from a resource file. Reads the id and label
     * attributes of the inflated node.
     *
     * @param context Context used for inflation
     * @param attrs   Attrs from the inflated node
     */
    @CallSuper
    public void onInflate(@NonNull Context context, @NonNull AttributeSet attrs) {
        // A node without an id attribute gets id 0, and one without a label gets a null label.
        TypedArray a = context.getResources().obtainAttributes(attrs,
                NavigatorStyleable.Navigator);
        id = a.getResourceId(
                NavigatorStyleable.Navigator_android_id, 0);
        label = a.getText(NavigatorStyleable.Navigator_android_label);
        // Recycle only after both values are read, because the array must not be used after this.
        a.recycle();
    }

    /**
     * Returns the ID of this destination.
     *
     * @return the ID of this destination
     */
    @IdRes
    public final int getId() {
        return id;
    }


    /**
     * Returns the label of this destination.
     *
     * @return the label, if present, for this destination
     */
    @Nullable
    public final CharSequence getLabel() {
        return label;
    }

    /**
     * Gets the Navigator associated with this NavDestination.
     */
    @NonNull
    public final Navigator getNavigator() {
        return navigator;
    }


    /**
     * Gets the NavGraph associated with this node.
     *
     * @return the parent NavGraph associated with this node, or null if it is a root node
     */
    @Nullable
    public final NavGraph getParent() {
        return parent;
    }


    /**
     * The base destination matches no deep link, so it always returns null.
     */
    @Nullable
    public Pair<NavDestination, Bundle> matchDeepLink(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    public NavDestination findNode(@IdRes int resId) {
        NavDestination parent = this.parent;
        return parent != null ? parent.findNode(resId) : null;
    }


    public final void setParent(NavGraph navGraph) {
        parent = navGraph;
    }

    /**
     * Navigates to this destination with its default arguments merged with the given ones.
     */
    public final void navigate(@Nullable Bundle args, @Nullable NavOptions navOptions) {
        // Defaults are created lazily so that putAll below never gets a null bundle.
        if (arguments == null) {
            arguments = new Bundle();
        }
        // The merge goes into a fresh bundle, so the stored defaults stay unchanged. Caller args
        // are put last and override defaults that share a key.
        Bundle bundle = new Bundle();
        Bundle defaultArguments = this.arguments;
        bundle.putAll(defaultArguments);
        if (args != null) {
            bundle.putAll(args);
        }
        navigator.navigate(this, bundle, navOptions);
    }

    /**
     * Returns the IDs from the root graph down to this destination; a destination that is
     * its parent's start destination is left out.
     */
    @NonNull
    public final int[] getHierarchyIds() {
        // Example: root graph 1 has start 2 and contains graph 3, whose start is 4. For
        // destination 4, it is skipped as the start of 3, 3 is kept, and root 1 is always kept,
        // giving [1, 3].
        ArrayDeque deque = new ArrayDeque();
        NavDestination navDestination = this;
        while (true) {
            NavGraph parent = navDestination.getParent();
            if (parent == null || parent.getStartDestination() != navDestination.getId()) {
                deque.addFirst(navDestination);
            }
            if (parent != null) {
                navDestination = parent;
            } else {
                int[] ids = new int[deque.size()];
                Iterator it = deque.iterator();
                int i = 0;
                while (it.hasNext()) {
                    NavDestination destination = (NavDestination) it.next();
                    ids[i] = destination.getId();
                    i++;
                }
                return ids;
            }
        }
    }


    @NonNull
    public static String getDisplayName(int id, @NonNull Context context) {
        try {
            // getResourceName throws for ids with no resource, 0 among them. The decimal id is
            // returned instead.
            return context.getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return Integer.toString(id);
        }
    }

}
