package com.meituan.android.yoda.util;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment steps on the verification host: a step runs only while the host can still take
 * fragments, and back pops the pages it stacked.
 */
public final class FragmentUtils {

    /** A step on the host's fragments, for a verification type. */
    public interface ActivityTask {
        void run(FragmentActivity activity, int type);
    }

    /** Runs the task at once when the activity is alive and its state not yet saved; else drops it. */
    public static void runOnActivity(FragmentActivity activity, int type, ActivityTask task) {
        if (DisplayUtils.isActivityInvalid(activity) || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        task.run(activity, type);
    }

    /** Pops the top page when more than one is stacked; true when one was popped. */
    public static boolean popBackStack(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1 && !manager.isStateSaved()) {
            manager.popBackStack();
            return true;
        }
        return false;
    }
}
