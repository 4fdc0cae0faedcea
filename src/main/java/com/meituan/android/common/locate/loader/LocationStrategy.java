package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.MtLocationInfo;

/**
 * How one location load picks its points: which points it takes (a cached point only while it is
 * young enough), which one ends the load, and the business and privacy token it loads for.
 */
public interface LocationStrategy {

    boolean adopt(MtLocationInfo locationInfo);

    boolean goodEnough(MtLocationInfo locationInfo);

    String getName();

    String getBusinessId();

    String getPrivacyToken();
}
