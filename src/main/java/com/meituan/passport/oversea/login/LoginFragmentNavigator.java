package com.meituan.passport.oversea.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sankuai.meituan.navigation.common.NavDestination;
import com.sankuai.meituan.navigation.common.NavOptions;
import com.sankuai.meituan.navigation.common.Navigator;

/**
 * Shows the "fragment" nodes of the login graph: each move replaces the page in the container and
 * is kept on the fragment back stack, so a pop shows the page before.
 */
@Navigator.Name("fragment")
public final class LoginFragmentNavigator extends Navigator<LoginFragmentNavigator.Destination> {
    public final FragmentActivity activity;
    public final int containerId;

    public LoginFragmentNavigator(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    @NonNull
    @Override
    public Destination createDestination() {
        return new Destination(this);
    }

    @Override
    public boolean popBackStack() {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() == 0) {
            return false;
        }
        manager.popBackStack();
        return true;
    }

    @Override
    public void navigate(@NonNull Destination destination, @Nullable Bundle args, @Nullable NavOptions navOptions) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.getFragmentFactory().instantiate(activity.getClassLoader(), destination.className);
        fragment.setArguments(args);
        // The first page is the root: it is not put on the back stack.
        boolean first = manager.findFragmentById(containerId) == null;
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction().replace(containerId, fragment);
        if (!first) {
            transaction.addToBackStack(String.valueOf(destination.getId()));
        }
        transaction.commit();
    }

    /** A page of the graph: its fragment class comes from the node's android:name. */
    public static final class Destination extends NavDestination {
        public String className;

        public Destination(@NonNull Navigator<? extends NavDestination> navigator) {
            super(navigator);
        }

        @Override
        public void onInflate(@NonNull Context context, @NonNull AttributeSet attrs) {
            super.onInflate(context, attrs);
            TypedArray a = context.getResources().obtainAttributes(attrs, new int[]{android.R.attr.name});
            className = a.getString(0);
            a.recycle();
        }
    }
}
