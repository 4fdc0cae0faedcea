/*
 * Tracks, for each activity, a stack of weakly held fragment objects keyed by the activity's
 * hashCode, and tells registered callbacks about hide, show and switch events. onActivityCreated
 * creates the empty stack that showFragment pushes onto. hideFragment pops only when the hidden
 * fragment is on top, and switchToFragment replaces the whole stack with a single entry. Callbacks
 * run before the stack changes, so they see the fragment that was on top before the event. One
 * shared instance is reached through getInstance.
 */
package com.meituan.metrics.sampler;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentMangerModel {
    /**
     * Copy-on-write list, so register can add callbacks while a notification loop is iterating.
     */
    private List<MetricsFragmentMangerCallback> mCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Weak references let fragments be collected while still on a stack, so get() on an entry may
     * return null.
     */
    private Map<Integer, Stack<WeakReference<Object>>> stackMap = new ConcurrentHashMap<>();
    private final Object lock = new Object();

    private void callBackHideFragment(Activity activity, Object hidFragment) {
        if (mCallbacks.size() > 0) {
            for (MetricsFragmentMangerCallback callback : mCallbacks) {
                callback.hideFragment(activity, hidFragment);
            }
        }
    }

    private void callBackShowFragment(Activity activity, Object hidFragment, Object showFragment) {
        if (mCallbacks.size() > 0) {
            for (MetricsFragmentMangerCallback callback : mCallbacks) {
                callback.showFragment(activity, hidFragment, showFragment);
            }
        }
    }

    private void callBackSwitchToFragment(Activity activity, Object hidFragment, Object showFragment) {
        if (mCallbacks.size() > 0) {
            for (MetricsFragmentMangerCallback callback : mCallbacks) {
                callback.switchToFragment(activity, hidFragment, showFragment);
            }
        }
    }

    public static FragmentMangerModel getInstance() {
        return FragmentEventModelHolder.INSTANCE;
    }

    /**
     * Returns null when there is no stack, the stack is empty, or the top fragment has been
     * collected.
     */
    private Object getPeekFragmentRef(Activity activity) {
        if (stackMap == null || stackMap.size() <= 0 || activity == null) {
            return null;
        }
        Stack<WeakReference<Object>> weakReferenceStack = stackMap.get(activity.hashCode());
        if (null == weakReferenceStack || weakReferenceStack.isEmpty()) {
            return null;
        }
        return weakReferenceStack.peek().get();
    }

    /**
     * Peeks under the same lock that switchToFragment holds while clearing, so a clear cannot land
     * between the isEmpty check and peek.
     */
    public Object getCurrentFragment(Activity activity) {
        if (null == activity || stackMap == null || stackMap.isEmpty()) {
            return null;
        }
        int index = activity.hashCode();
        if (stackMap.containsKey(index)) {
            Stack<WeakReference<Object>> stack = stackMap.get(index);
            synchronized (lock) {
                if (stack != null && !stack.isEmpty()) {
                    return stack.peek().get();
                }
            }

        }
        return null;
    }

    public void hideFragment(Activity activity, Object pageFragment) {
        if (activity != null && pageFragment != null) {
            // Callbacks are told about the hide even when the fragment is not on top of the stack.
            callBackHideFragment(activity, pageFragment);
            Stack<WeakReference<Object>> weakReferenceStack = stackMap.get(activity.hashCode());
            if (null != weakReferenceStack) {
                if (!weakReferenceStack.isEmpty()) {
                    WeakReference<Object> weakReference = weakReferenceStack.peek();
                    // Compares by identity, so hiding a fragment lower in the stack, e.g. A in [A,
                    // B], leaves the stack unchanged.
                    if (weakReference.get() == pageFragment) {
                        weakReferenceStack.pop();
                    }
                }
            }
        }
    }

    /**
     * Without this stack, showFragment still notifies callbacks but records nothing; a repeat call
     * keeps the existing stack.
     */
    public void onActivityCreated(Activity activity) {
        if (null != activity) {
            if (!stackMap.containsKey(activity.hashCode())) {
                stackMap.put(activity.hashCode(), new Stack<WeakReference<Object>>());
            }
        }

    }

    public void onActivityDestroy(Activity activity) {
        if (null != activity) {
            stackMap.remove(activity.hashCode());
        }
    }

    public void register(MetricsFragmentMangerCallback callback) {
        if (null == callback) {
            return;
        }
        mCallbacks.add(callback);
    }

    public void showFragment(Activity activity, Object pageFragment) {
        if (activity != null && pageFragment != null) {

            // The top is read before the push, so stack [A] followed by showFragment(B) reports
            // (A, B) and leaves [A, B].
            callBackShowFragment(activity, getPeekFragmentRef(activity), pageFragment);

            Stack<WeakReference<Object>> weakReferenceStack = stackMap.get(activity.hashCode());
            if (null != weakReferenceStack) {
                weakReferenceStack.push(new WeakReference<Object>(pageFragment));
            }
        }
    }

    /**
     * Replaces the history: stack [A, B] followed by switchToFragment(C) reports (B, C) and leaves
     * [C]. A null pageFragment still notifies callbacks and clears a non-empty stack, but puts no
     * new one.
     */
    public void switchToFragment(Activity activity, Object pageFragment) {
        if (null == activity) {
            return;
        }
        if (stackMap.containsKey(activity.hashCode())) {
            Stack<WeakReference<Object>> weakReferenceStack = stackMap.get(activity.hashCode());
            if (null != weakReferenceStack && !weakReferenceStack.isEmpty()) {
                WeakReference<Object> weakReference = weakReferenceStack.peek();
                callBackSwitchToFragment(activity, weakReference == null ? null : weakReference.get(), pageFragment);
                synchronized (lock) {
                    weakReferenceStack.clear();
                }
            } else {
                callBackSwitchToFragment(activity, null, pageFragment);
            }
        } else {
            callBackSwitchToFragment(activity, null, pageFragment);
        }

        if (null != pageFragment) {
            Stack<WeakReference<Object>> stack = new Stack<WeakReference<Object>>();
            stack.push(new WeakReference<Object>(pageFragment));
            // A fresh stack is stored, so this works even if onActivityCreated was never called
            // for the activity.
            stackMap.put(activity.hashCode(), stack);
        }

    }

    private FragmentMangerModel() {
    }

    /**
     * The instance is built when this class is first initialized, on the first getInstance call.
     */
    public static class FragmentEventModelHolder {
        private static final FragmentMangerModel INSTANCE = new FragmentMangerModel();

        private FragmentEventModelHolder() {

        }
    }


}
