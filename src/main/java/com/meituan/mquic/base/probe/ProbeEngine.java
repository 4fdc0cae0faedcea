/*
 * Bridges the native probe routine into RxJava. startProbeTask wraps a ProbeRequest in a cold
 * Observable. On subscribe, that Observable calls the native method with the request fields and a
 * ProbeResultForwarder, which emits the result and completes the stream. onLog writes a message to
 * the warning log under the ProbeEngine tag.
 */
package com.meituan.mquic.base.probe;

import com.dianping.codelog.Utils.CodelogUtils;

import rx.Observable;
import rx.Subscriber;

public class ProbeEngine {
    private static final String TAG = "ProbeEngine";

    /**
     * native方法, 发起一个探测
     *
     * @param probeType 探测类型
     * @param count     发送次数
     * @param interval  发送时间间隔
     * @param timeout   超时时间
     * @param peerHost  peer ip
     * @param peerPort  peer port
     * @param callback  回调
     */
    public native static long nativeStartProbeTask(int probeType,
                                                   int count,
                                                   int interval,
                                                   int timeout,
                                                   String peerHost,
                                                   int peerPort,
                                                   ProbeCallback callback);


    public static void onLog(String msg) {
        CodelogUtils.logWarn(TAG, msg);
    }

    public static Observable<ProbeResult> startProbeTask(final ProbeRequest request) {
        // Nothing is sent until subscription, and each subscription starts a new native probe task
        // with the same request.
        return Observable.create(new Observable.OnSubscribe<ProbeResult>() {
            @Override
            public void call(final Subscriber<? super ProbeResult> subscriber) {
                nativeStartProbeTask(
                        request.type,
                        request.count,
                        request.interval,
                        request.timeout,
                        request.host,
                        request.port,
                        new ProbeResultForwarder(subscriber));
            }
        });
    }
}
