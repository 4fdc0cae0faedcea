package com.sankuai.xm.imui.session;

import android.view.View;
import android.view.ViewParent;

import com.sankuai.xm.imui.session.view.BaseCommonView;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.entity.SessionParams;

/**
 * Finds the chat parts that a view inside a message bubble belongs to.
 */
public final class SessionHelper {
    public final SessionFragment fragment;

    public SessionHelper(SessionFragment fragment) {
        this.fragment = fragment;
    }

    /** The helper of the chat shown in the context (an empty one outside a chat screen). */
    public static SessionHelper from(android.content.Context context) {
        return new SessionHelper(context instanceof SessionActivity ? ((SessionActivity) context).getSessionFragment() : null);
    }

    /** The chat's extras: its fragment's arguments (an empty bundle outside a chat screen). */
    public android.os.Bundle getExtras() {
        android.os.Bundle arguments = fragment != null ? fragment.getArguments() : null;
        return arguments != null ? arguments : new android.os.Bundle();
    }

    public SessionParams getSessionParams() {
        return fragment != null ? fragment.getSessionParams() : new SessionParams();
    }

    public com.sankuai.xm.im.session.SessionId getSessionId() {
        return fragment != null ? fragment.getSessionId() : null;
    }

    /** The chat fragment that shows the view (null when the view is in none). */
    public static SessionFragment getSessionFragment(View view) {
        for (androidx.fragment.app.Fragment fragment = findFragmentSafely(view); fragment != null;
                fragment = fragment.getParentFragment()) {
            if (fragment instanceof SessionFragment) {
                return (SessionFragment) fragment;
            }
        }
        return view != null && view.getContext() instanceof SessionActivity
                ? ((SessionActivity) view.getContext()).getSessionFragment() : null;
    }

    private static androidx.fragment.app.Fragment findFragmentSafely(View view) {
        try {
            return view == null ? null : androidx.fragment.app.FragmentManager.findFragment(view);
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /** The common adapter of the bubble that holds the view, or null outside a bubble. */
    public static ICommonAdapter getCommonTextAdapter(View view) {
        Object current = view;
        while (current instanceof View) {
            if (current instanceof BaseCommonView) {
                return ((BaseCommonView<?, ?>) current).commonAdapter;
            }
            ViewParent parent = ((View) current).getParent();
            current = parent;
        }
        return null;
    }
}
