/*
 * Base for runnable report tasks carrying a bundle name and version; compareTo returns 0, so any
 * two such tasks compare equal.
 */
package com.meituan.met.mercury.load.report;

import androidx.annotation.NonNull;

public abstract class BaseReportTask implements Runnable, Comparable {
    public String bundleName;
    public String bundleVersion;

    @Override
    public final int compareTo(@NonNull Object o) {
        ((BaseReportTask) o).getClass();
        return 0;
    }
}
