package com.sankuai.sailor.infra.base.feedback.helper;

import com.sankuai.meituan.Lifecycle.ActivityLifecycleAdapter;

/**
 * The name the feedback code uses for lifecycle callbacks that do nothing (see ActivityLifecycleAdapter).
 */
public class EmptyActivityLifecycleCallbacks extends ActivityLifecycleAdapter {
}
