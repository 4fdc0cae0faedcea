/*
 * When subscribed, sends one blocking HEAD request to the URL through NetworkStatusCheckUtil's
 * shared OkHttp client, emits true for a 2xx or 3xx status and false for any other status, then
 * completes; if the call throws, the exception is logged and passed to onError instead.
 * Try-with-resources closes the response on both paths.
 */
package com.sankuai.sailor.infra.commons.utils;

import com.dianping.codelog.Utils.SailorUtils;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * HEAD 请求订阅者
 */
public final class HeadRequestSubscriber implements Observable.OnSubscribe {

    public final String url;

    public HeadRequestSubscriber(String url) {
        this.url = url;
    }

    @Override
    public final void call(Object o) {
        Subscriber subscriber = (Subscriber) o;

        Request req = new Request.Builder().url(url).head().build();
        try (Response rsp = NetworkStatusCheckUtil.httpClient.newCall(req).execute()) {
            subscriber.onNext(rsp.isSuccessful() || rsp.isRedirect()); // 2xx 或 3xx
            subscriber.onCompleted();
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("NetworkStatusCheckUtil", "检测失败: " + url, e, e);
            subscriber.onError(e);
        }
    }
}
