package com.sankuai.titans.adapter.base;

import android.content.Context;

import com.sankuai.titans.protocol.services.IStatisticsService;
import com.sankuai.titans.protocol.services.IServiceManager;

/**
 * The base of the app's service manager: the app names its cookie service; statistics go to the
 * base statistics service unless the app names its own.
 */
public abstract class TitansServiceManager implements IServiceManager {

    protected final Context context;
    protected final boolean debug;

    public TitansServiceManager(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    @Override
    public IStatisticsService getStatisticsService() {
        return new TitansStatisticsService();
    }
}
