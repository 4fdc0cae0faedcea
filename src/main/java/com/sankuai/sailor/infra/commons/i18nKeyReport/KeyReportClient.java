/*
 * Provides one shared OkHttp client for key reports and an entry point that runs a KeyReportTask
 * off the main thread. report wraps the task in an Observable, runs its call on the RxJava io
 * scheduler, and delivers the Boolean result or any error to the given subscriber on Android's
 * main thread.
 */
package com.sankuai.sailor.infra.commons.i18nKeyReport;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import com.sankuai.sailor.infra.base.network.interceptor.okhttp3.StorageInitInterceptor;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class KeyReportClient {
    /**
     * Built once when the class loads and shared by every KeyReportTask: 60-second connect, read
     * and write timeouts, StorageInitInterceptor on each call, and retry on connection failure.
     */
    public static final OkHttpClient httpClient;

    static {
        httpClient = androidx.appcompat.view.menu.ListAndClientSteps.newClientBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new StorageInitInterceptor())
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * keyCount is passed by reference, and the task reads it later on an io thread.
     */
    public static void report(String projectId, String namespaceId, Map keyCount, KeyReportSubscriber subscriber) {
        Observable.fromCallable(new KeyReportTask(projectId, namespaceId, keyCount))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
