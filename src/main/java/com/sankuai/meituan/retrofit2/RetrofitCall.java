package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.exception.ConversionException;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A call of a service method (or of a ready-made request): builds the request, passes it through
 * the Retrofit's interceptors, then the shared ones, to the transport's RawCall, and converts a
 * 2xx body, or one whose code nvnetwork moved out of HTTP's range (Response.isBodyCode); a converter
 * that fails gives a ConversionException. enqueue runs the same on the executor and reports to the callback there.
 */
final class RetrofitCall<T> implements Call<T> {
    final ServiceInvocation invocation;
    final RawCall.Factory callFactory;
    final Converter<ResponseBody2, T> responseConverter;
    final List<Interceptor> callInterceptors;
    final List<Interceptor> sharedInterceptors;
    final Executor callbackExecutor;
    final String tag;
    private volatile boolean canceled;
    private boolean executed;
    private Request2 request;

    @SuppressWarnings("unchecked")
    RetrofitCall(ServiceInvocation invocation, RawCall.Factory callFactory, Converter responseConverter, ArrayList callInterceptors, ArrayList sharedInterceptors, Executor callbackExecutor, String tag) {
        this.invocation = invocation;
        this.callFactory = callFactory;
        this.responseConverter = responseConverter;
        this.callInterceptors = callInterceptors;
        this.sharedInterceptors = sharedInterceptors;
        this.callbackExecutor = callbackExecutor;
        this.tag = tag;
    }

    @Override
    public Response<T> execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        List<Interceptor> interceptors = new ArrayList<>(callInterceptors);
        interceptors.addAll(sharedInterceptors);
        RawResponse rawResponse = new RealChain(interceptors, 0, request()).proceed(request());
        return parseResponse(rawResponse);
    }

    Response<T> parseResponse(RawResponse rawResponse) throws IOException {
        int code = rawResponse.code();
        ResponseBody2 body = rawResponse.body();
        if (!Response.isBodyCode(code) && (code < 200 || code >= 300 || code == 204 || code == 205)) {
            if (body != null && code >= 200 && code < 300) {
                body.close();
            }
            return new Response<>(rawResponse, null);
        }
        try {
            return new Response<>(rawResponse, body == null ? null : responseConverter.convert(body));
        } catch (RuntimeException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        Utils2.checkNotNull(callback, "callback == null");
        callbackExecutor.execute(() -> {
            Response<T> response;
            try {
                response = execute();
            } catch (Throwable t) {
                callback.onFailure(this, t);
                return;
            }
            callback.onResponse(this, response);
        });
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<T> clone() {
        return new RetrofitCall<>(invocation, callFactory, responseConverter, new ArrayList<>(callInterceptors), new ArrayList<>(sharedInterceptors), callbackExecutor, tag);
    }

    @Override
    public synchronized Request2 request() {
        if (request == null) {
            try {
                request = invocation.toRequest();
            } catch (IOException e) {
                throw new RuntimeException("Unable to create request.", e);
            }
        }
        return request;
    }

    /** Hands the request to interceptor index, and after the last one to the transport. */
    final class RealChain implements Interceptor.Chain {
        final List<Interceptor> interceptors;
        final int index;
        final Request2 request;

        RealChain(List<Interceptor> interceptors, int index, Request2 request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request2 request() {
            return request;
        }

        @Override
        public RawResponse proceed(Request2 request) throws IOException {
            if (canceled) {
                throw new IOException("Canceled");
            }
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, request));
            }
            return callFactory.get(request).execute();
        }
    }
}
