/*
 * Builds one Retrofit instance and returns it as the task result. Its base URL is the check URL
 * from MTWebViewConfigManager, its calls go through an OkHttp client, and its responses are
 * converted with Gson.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.task.Task;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The task to create a global Retrofit
 */

public class RetrofitTask extends Task {

    @Override
    public final Object execute() throws Throwable {
        String checkurl = MTWebViewConfigManager.getCheckUrl();
        // Connecting may take up to 60 seconds, while each read waits at most 20 seconds.
        OkHttpClient client = androidx.appcompat.view.menu.ListAndClientSteps.newClientBuilder()
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .build();
        Retrofit.RetrofitBuilder retrofitBuilder = new Retrofit.RetrofitBuilder();
        retrofitBuilder.setBaseUrl(checkurl);
        retrofitBuilder.setCallFactory(com.sankuai.meituan.retrofit2.callfactory.okhttp3.a_2.a(client));
        retrofitBuilder.addConverterFactory(com.sankuai.meituan.retrofit2.converter.gson.a_2.a());
        return retrofitBuilder.build();
    }
}
