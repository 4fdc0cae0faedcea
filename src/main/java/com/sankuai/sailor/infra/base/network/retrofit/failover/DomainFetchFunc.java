/*
 * Maps one domain name to a request for that domain's disaster-recovery config. FailoverManager
 * uses it in concatMap to try the fallback domains in turn.
 */
package com.sankuai.sailor.infra.base.network.retrofit.failover;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class DomainFetchFunc implements Func1<String, Observable<BaseResponse2<Map<String, String>>>> {

    @Override
    public final Observable<BaseResponse2<Map<String, String>>> call(String domain) {
        FailoverApi service = RequestManager.create(FailoverApi.class);
        // Runs on io and turns any failure into an empty stream through FetchErrorFunc, so
        // concatMap moves on to the next domain instead of ending the chain.
        return service.fetchMutilDomain("https://" + domain + "/api/v1/disaster-recovery/config").subscribeOn(Schedulers.io()).onErrorResumeNext(new FetchErrorFunc());
    }
}
