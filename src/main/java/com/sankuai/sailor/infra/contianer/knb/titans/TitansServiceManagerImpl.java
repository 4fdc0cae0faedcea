/*
 * Extends the base Titans service manager to provide this app's cookie and statistics services.
 * Each getter call builds a new instance, and every cookie service receives cookieContext.
 */
package com.sankuai.sailor.infra.contianer.knb.titans;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.titans.adapter.base.TitansServiceManager;
import com.sankuai.titans.protocol.services.ICookieService;
import com.sankuai.titans.protocol.services.IStatisticsService;

public final class TitansServiceManagerImpl extends TitansServiceManager {

    /**
     * TitansAppAdaptor passes the application context for this field as well as for the base
     * context.
     */
    public final Context cookieContext;

    public TitansServiceManagerImpl(Context context, Context cookieContext) {
        super(context, false);
        this.cookieContext = cookieContext;
    }

    @Override
    public ICookieService getCookieService() {
        return new CookieServiceImpl(cookieContext);
    }

    @NonNull
    @Override
    public IStatisticsService getStatisticsService() {
        return new StatisticsServiceImpl();
    }
}
