/*
 * Callback contract that reports either a failed location lookup or an MtLocation result.
 */
package com.meituan.android.base;

import com.meituan.android.common.locate.MtLocation;

public interface LocationCallback2 {
    void onFailure();

    void onLocation(MtLocation mtLocation);
}
