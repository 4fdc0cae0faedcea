package com.dianping.nvnetwork.http;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;

import rx.Observable;

/** Runs a request; the response arrives on the returned observable. */
public interface HttpService {
    Observable<NetworkResponse> exec(Request request);
}
