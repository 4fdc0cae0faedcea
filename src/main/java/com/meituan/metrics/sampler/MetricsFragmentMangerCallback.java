package com.meituan.metrics.sampler;

import android.app.Activity;

/**
 * Hears FragmentMangerModel's page fragments being hidden, shown and switched (ResponseDelayMonitor).
 */
public interface MetricsFragmentMangerCallback {
    void hideFragment(Activity activity, Object hidFragment);

    void showFragment(Activity activity, Object hidFragment, Object showFragment);

    void switchToFragment(Activity activity, Object hidFragment, Object showFragment);
}
