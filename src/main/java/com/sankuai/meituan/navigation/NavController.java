package com.sankuai.meituan.navigation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.meituan.navigation.common.NavDestination;
import com.sankuai.meituan.navigation.common.NavGraph;
import com.sankuai.meituan.navigation.common.NavOptions;
import com.sankuai.meituan.navigation.common.Navigator;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the back stack of destinations of one graph and moves through it. A host sets its graph
 * and stores it on its root view with NavControllerLookup.setNavController.
 */
public class NavController {

    public final Context context;
    public final NavigatorProvider navigatorProvider = new NavigatorProvider();
    public final ArrayDeque<NavDestination> backStack = new ArrayDeque<>();
    public final CopyOnWriteArrayList<OnDestinationChangedListener> destinationListeners = new CopyOnWriteArrayList<>();
    @Nullable
    public NavGraph graph;

    public NavController(@NonNull Context context) {
        this.context = context;
        navigatorProvider.addNavigator(new NavGraph.GraphNavigator());
    }

    /** Inflates the graph resource through NavGraphLoader and shows its start destination. */
    public void setGraph(int graphResId) {
        setGraph(new NavGraphLoader(context, navigatorProvider).inflateGraph(graphResId));
    }

    public void setGraph(@NonNull NavGraph navGraph) {
        graph = navGraph;
        backStack.clear();
        navigate(navGraph, null, null);
    }

    @Nullable
    public NavDestination getCurrentDestination() {
        return backStack.peekLast();
    }

    public void navigate(@IdRes int resId) {
        navigate(resId, null, null);
    }

    public void navigate(@IdRes int resId, @Nullable Bundle args) {
        navigate(resId, args, null);
    }

    /** Navigates to a destination reachable from the current one (or from the graph). */
    public void navigate(@IdRes int resId, @Nullable Bundle args, @Nullable NavOptions navOptions) {
        NavDestination current = backStack.isEmpty() ? graph : backStack.peekLast();
        if (current == null) {
            throw new IllegalStateException("no current navigation node");
        }
        NavDestination node = current.getId() == resId ? current : current.findNode(resId);
        if (node == null) {
            throw new IllegalArgumentException("navigation destination "
                    + NavDestination.getDisplayName(resId, context) + " is unknown to this NavController");
        }
        if (navOptions != null && navOptions.getPopUpToId() != 0) {
            popBackStack(navOptions.getPopUpToId(), navOptions.isPopUpToInclusive());
        }
        navigate(node, args, navOptions);
    }

    private void navigate(NavDestination node, Bundle args, NavOptions navOptions) {
        // A graph stands for its start destination (and that one's, for nested graphs).
        while (node instanceof NavGraph) {
            NavGraph navGraph = (NavGraph) node;
            node = navGraph.findNode(navGraph.getStartDestination());
            if (node == null) {
                throw new IllegalStateException("graph " + navGraph.getId() + " has no start destination");
            }
        }
        node.navigate(args, navOptions);
        backStack.addLast(node);
        dispatchDestinationChanged();
    }

    /** Pops the current destination; false when it is the last one. */
    public boolean popBackStack() {
        if (backStack.size() <= 1) {
            return false;
        }
        NavDestination top = backStack.removeLast();
        top.getNavigator().popBackStack();
        dispatchDestinationChanged();
        return true;
    }

    /** Pops destinations down to the given one (and it too when inclusive); false when it is not on the stack. */
    public boolean popBackStack(@IdRes int destinationId, boolean inclusive) {
        boolean found = false;
        for (Iterator<NavDestination> it = backStack.descendingIterator(); it.hasNext(); ) {
            if (it.next().getId() == destinationId) {
                found = true;
                break;
            }
        }
        if (!found) {
            return false;
        }
        while (!backStack.isEmpty()) {
            NavDestination top = backStack.peekLast();
            if (top.getId() == destinationId && !inclusive) {
                break;
            }
            backStack.removeLast();
            top.getNavigator().popBackStack();
            if (top.getId() == destinationId) {
                break;
            }
        }
        dispatchDestinationChanged();
        return true;
    }

    public boolean navigateUp() {
        return popBackStack();
    }

    public void addOnDestinationChangedListener(@NonNull OnDestinationChangedListener listener) {
        destinationListeners.add(listener);
        if (!backStack.isEmpty()) {
            listener.onDestinationChanged(backStack.peekLast());
        }
    }

    public void removeOnDestinationChangedListener(@NonNull OnDestinationChangedListener listener) {
        destinationListeners.remove(listener);
    }

    private void dispatchDestinationChanged() {
        NavDestination current = backStack.peekLast();
        if (current == null) {
            return;
        }
        for (OnDestinationChangedListener listener : destinationListeners) {
            listener.onDestinationChanged(current);
        }
    }

    public interface OnDestinationChangedListener {
        void onDestinationChanged(@NonNull NavDestination destination);
    }

    /** A navigator's own report of a move (Navigator.addListener takes this type). */
    public interface NavigatedListener extends Navigator.OnNavigatorListener {
    }

    /** The navigators of one controller by their Navigator.Name. */
    public static class NavigatorProvider {
        public final HashMap<String, Navigator<? extends NavDestination>> navigators = new HashMap<>();

        public void addNavigator(@NonNull Navigator<? extends NavDestination> navigator) {
            Navigator.Name name = navigator.getClass().getAnnotation(Navigator.Name.class);
            if (name == null) {
                throw new IllegalArgumentException("no @Navigator.Name on " + navigator.getClass().getSimpleName());
            }
            navigators.put(name.value(), navigator);
        }

        @NonNull
        public Navigator<? extends NavDestination> getNavigator(@NonNull String name) {
            Navigator<? extends NavDestination> navigator = navigators.get(name);
            if (navigator == null) {
                throw new IllegalStateException("could not find Navigator with name \"" + name + "\"");
            }
            return navigator;
        }
    }
}
