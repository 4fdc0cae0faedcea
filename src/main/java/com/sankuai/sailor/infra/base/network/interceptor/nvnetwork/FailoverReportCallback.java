package com.sankuai.sailor.infra.base.network.interceptor.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.NetworkResponse;
import com.sankuai.sailor.infra.base.network.retrofit.failover.FailoverManager;

import rx.functions.Action1;

/**
 * This is a raw Action1, so call receives Object and casts it. Anything other than NetworkResponse emitted
 * upstream throws ClassCastException.
 */
public final class FailoverReportCallback implements Action1 {
    public final Request request;
    
    public FailoverReportCallback(Request request) {
        this.request = request;
    }

    @Override
    public final void call(Object _response) {
        NetworkResponse response = (NetworkResponse) _response;
        FailoverManager.getInstance().onResponse(request, response);
    }
}
