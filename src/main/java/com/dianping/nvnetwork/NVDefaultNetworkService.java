package com.dianping.nvnetwork;

import android.content.Context;

import com.dianping.nvnetwork.cache.CacheRouter;
import com.dianping.nvnetwork.cache.ResponseCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's network service: a request passes the Rx interceptors and then the plain interceptors
 * of its builder, in the order they were added, and goes out over HTTP(S) (to its failover ipUrl when set); the reply comes back as
 * a NetworkResponse (status, body, headers; a failed connection as status -100 with the error).
 * The response cache is the shark cache of the application's context.
 */
public class NVDefaultNetworkService implements RequestDispatcher {

    public static final int CONNECT_TIMEOUT_MS = 15000;
    public static final int READ_TIMEOUT_MS = 30000;

    private final Context context;
    private final List<RxInterceptor> rxInterceptors;
    private final List<Interceptor2> interceptors;
    private final ConcurrentHashMap<String, Subscription> running = new ConcurrentHashMap<>();
    private final RealInterceptorChain.Transport transport = this::send;
    private volatile ResponseCache cache;

    NVDefaultNetworkService(Builder builder) {
        this.context = builder.context;
        this.rxInterceptors = new ArrayList<>(builder.rxInterceptors);
        this.interceptors = new ArrayList<>(builder.interceptors);
    }

    @Override
    public Observable<NetworkResponse> exec(Request request) {
        return new RealInterceptorChain(rxInterceptors, interceptors, 0, request, transport).proceed(request);
    }

    @Override
    public NetworkResponse execSync(Request request) {
        return exec(request).toBlocking().first();
    }

    /** Runs the request off the main thread and answers the callback on it. */
    public void exec(final Request request, final RequestCallback callback) {
        Subscriber<NetworkResponse> subscriber = new Subscriber<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        running.remove(request.id());
                        if (callback == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            callback.onSuccess(request, response);
                        } else {
                            callback.onFailure(request, response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        running.remove(request.id());
                        if (callback != null) {
                            callback.onFailure(request, new NetworkResponse.Builder().statusCode(-100).error(e).build());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                };
        running.put(request.id(), subscriber);
        exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /** Cancels a request started with exec(request, callback); its callback is not called. */
    @Override
    public void abort(Request request) {
        if (request == null) {
            return;
        }
        Subscription subscription = running.remove(request.id());
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public ResponseCache cacheService() {
        if (cache == null) {
            synchronized (this) {
                if (cache == null) {
                    cache = new CacheRouter(context);
                }
            }
        }
        return cache;
    }

    private NetworkResponse send(Request request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.ipUrl() != null ? request.ipUrl() : request.url()).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod(request.method());
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            InputStream body = request.input();
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    copy(body, out);
                } finally {
                    body.close();
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    copy(in, data);
                } finally {
                    in.close();
                }
            }
            HashMap<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null && field.getValue() != null && !field.getValue().isEmpty()) {
                    headers.put(field.getKey(), field.getValue().get(0));
                }
            }
            return new NetworkResponse.Builder().statusCode(status).result(data.toByteArray()).headers(headers).build();
        } catch (IOException | RuntimeException e) {
            return new NetworkResponse.Builder().statusCode(-100).error(e).build();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    public static class Builder {
        final Context context;
        final List<RxInterceptor> rxInterceptors = new ArrayList<>();
        final List<Interceptor2> interceptors = new ArrayList<>();

        public Builder(Context context) {
            this.context = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addInterceptor(Interceptor2 interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public Builder addInterceptor(RxInterceptor interceptor) {
            if (interceptor != null) {
                rxInterceptors.add(interceptor);
            }
            return this;
        }

        /** Turns mock redirection on or off (it applies in debug builds, see MockInterceptor). */
        public Builder enableMock(boolean enabled) {
            MockInterceptor.getInstance().setMockEnabled(enabled);
            if (enabled && !rxInterceptors.contains(MockInterceptor.getInstance())) {
                rxInterceptors.add(0, MockInterceptor.getInstance());
            }
            return this;
        }

        public NVDefaultNetworkService build() {
            return new NVDefaultNetworkService(this);
        }
    }
}
