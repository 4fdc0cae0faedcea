package com.sankuai.xm.base.db;

import com.sankuai.xm.base.SdkConfig;

/**
 * The SDK's database layer as a whole: paths can be built once the SDK has its context.
 */
public final class DBManager {
    private static final DBManager INSTANCE = new DBManager();

    public static DBManager getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return SdkConfig.getInstance().getContext() != null;
    }
}
