package com.dianping.nvnetwork;

import java.util.List;

import rx.Observable;

/**
 * NVDefaultNetworkService's interceptor chain: a request passes the Rx interceptors in the order
 * they were added, then (ChainProceeder) the plain ones, and last the service's own transport.
 */
public final class RealInterceptorChain implements RxInterceptor.Chain {

    /** Where a request goes once every interceptor let it through. */
    public interface Transport {
        NetworkResponse send(Request request);
    }

    private final List<RxInterceptor> rxInterceptors;
    private final List<Interceptor2> interceptors;
    private final int index;
    private final Request request;
    private final Transport transport;

    public RealInterceptorChain(List<RxInterceptor> rxInterceptors, List<Interceptor2> interceptors, int index,
                                Request request, Transport transport) {
        this.rxInterceptors = rxInterceptors;
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.transport = transport;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Observable<NetworkResponse> proceed(final Request request) {
        if (index < rxInterceptors.size()) {
            return rxInterceptors.get(index).intercept(
                    new RealInterceptorChain(rxInterceptors, interceptors, index + 1, request, transport));
        }
        return Observable.fromCallable(() -> new ChainProceeder(interceptors, 0, request, transport).proceed(request));
    }

    /** The plain (blocking) part of the chain. */
    public static final class ChainProceeder implements Interceptor2.Chain {
        private final List<Interceptor2> interceptors;
        private final int index;
        private final Request request;
        private final Transport transport;

        public ChainProceeder(List<Interceptor2> interceptors, int index, Request request, Transport transport) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
            this.transport = transport;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public NetworkResponse proceed(Request request) {
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new ChainProceeder(interceptors, index + 1, request, transport));
            }
            return transport.send(request);
        }
    }
}
