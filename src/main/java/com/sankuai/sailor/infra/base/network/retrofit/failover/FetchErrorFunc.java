/*
 * Error handler for one domain fetch. It logs the failure message and returns an empty stream, so
 * the concatMap in FailoverManager moves on to the next fallback domain.
 */
package com.sankuai.sailor.infra.base.network.retrofit.failover;

import com.dianping.codelog.Utils.SLLogger;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public final class FetchErrorFunc implements Func1<Throwable, Observable<? extends BaseResponse2<Map<String, String>>>> {

    @Override
    public final Observable<? extends BaseResponse2<Map<String, String>>> call(Throwable throwable) {
        SLLogger.warn("ErrorFailoverManager", "fetchMutilDomain error " + throwable.getMessage());
        return Observable.empty();
    }
}
