package com.sankuai.meituan.retrofit2;

import android.os.Looper;

import com.google.android.gms.common.util.concurrent.HandlerExecutor;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What Retrofit takes from Android when the builder names nothing: calls enqueued run on a shared
 * pool, and callbacks of Call-returning methods come on the main thread.
 */
final class Platform2 {
    private static final Platform2 PLATFORM = new Platform2();
    private static ExecutorService callExecutor;

    static Platform2 defaultPlatform() {
        return PLATFORM;
    }

    synchronized Executor defaultCallbackExecutor() {
        if (callExecutor == null) {
            callExecutor = Executors.newCachedThreadPool();
        }
        return callExecutor;
    }

    Executor defaultHandlerExecutor() {
        return new HandlerExecutor(Looper.getMainLooper());
    }

    /** Adapts methods that return Call<T>: each callback is handed to the executor. */
    CallAdapter.CallAdapterFactory defaultCallAdapterFactory(final Executor executor) {
        return new CallAdapter.CallAdapterFactory() {
            @Override
            public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                if (Utils2.getRawType(returnType) != Call.class) {
                    return null;
                }
                if (!(returnType instanceof ParameterizedType)) {
                    throw new IllegalArgumentException("Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
                }
                final Type responseType = Utils2.getParameterUpperBound(0, (ParameterizedType) returnType);
                return new CallAdapter<Call<?>>() {
                    @Override
                    public Type responseType() {
                        return responseType;
                    }

                    @Override
                    public <R> Call<?> adapt(Call<R> call) {
                        return new ExecutorCallbackCall<>(executor, call);
                    }
                };
            }
        };
    }

    static final class ExecutorCallbackCall<T> implements Call<T> {
        final Executor callbackExecutor;
        final Call<T> delegate;

        ExecutorCallbackCall(Executor callbackExecutor, Call<T> delegate) {
            this.callbackExecutor = callbackExecutor;
            this.delegate = delegate;
        }

        @Override
        public Response<T> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            Utils2.checkNotNull(callback, "callback == null");
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(final Call<T> call, final Response<T> response) {
                    callbackExecutor.execute(() -> {
                        if (delegate.isCanceled()) {
                            callback.onFailure(ExecutorCallbackCall.this, new IOException("Canceled"));
                        } else {
                            callback.onResponse(ExecutorCallbackCall.this, response);
                        }
                    });
                }

                @Override
                public void onFailure(Call<T> call, final Throwable t) {
                    callbackExecutor.execute(() -> callback.onFailure(ExecutorCallbackCall.this, t));
                }
            });
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<T> clone() {
            return new ExecutorCallbackCall<>(callbackExecutor, delegate.clone());
        }

        @Override
        public Request2 request() {
            return delegate.request();
        }
    }
}
