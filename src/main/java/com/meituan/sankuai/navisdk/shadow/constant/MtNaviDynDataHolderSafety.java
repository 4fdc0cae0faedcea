package com.meituan.sankuai.navisdk.shadow.constant;

import com.meituan.sankuai.navisdk.shadow.init.InfoProvider;

/**
 * Data the safety init hands to the SDK parts that start after it.
 */
public final class MtNaviDynDataHolderSafety {
    public static volatile InfoProvider infoProviderForNaviInit;

    private MtNaviDynDataHolderSafety() {
    }
}
