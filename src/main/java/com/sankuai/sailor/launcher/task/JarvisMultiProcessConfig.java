/*
 * Subclass of MultiProcessConfig with no overrides, passed on by JarvisTask.
 */
package com.sankuai.sailor.launcher.task;

import com.android.meituan.multiprocess.MultiProcessConfig;

public final class JarvisMultiProcessConfig extends MultiProcessConfig {
}
