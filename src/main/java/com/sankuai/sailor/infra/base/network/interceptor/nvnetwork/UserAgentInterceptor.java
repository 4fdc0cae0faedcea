/*
 * Adds a user-agent header to each request. The string is built once from the application package
 * name, the PlatformInfo version name and device build fields, then cached in userAgent for later
 * calls.
 */
package com.sankuai.sailor.infra.base.network.interceptor.nvnetwork;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.NetworkResponse;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

import java.util.Locale;

import rx.Observable;

public final class UserAgentInterceptor implements RxInterceptor {

    /**
     * Public and unset until the first intercept call; a non-empty value assigned beforehand is
     * used instead of the built string.
     */
    public String userAgent = null;

    @Override
    public final Observable<NetworkResponse> intercept(Chain chain) {
        Request request = chain.request();
        if (TextUtils.isEmpty(userAgent)) {
            Context context = com.dianping.base.push.pushservice.ApplicationContextHolder.getContext().getApplicationContext();
            // Example result: com.example.app/2.3.0 (Linux; U; Android 13; en_US; ModelX;
            // Build/ABC1), with the model and build parts left out when empty.
            StringBuilder builder = new StringBuilder()
                .append(context.getPackageName()).append('/')
                .append(PlatformInfo.getInstance().getVersionName())
                .append(" (")
                .append("Linux; U;")
                .append(" Android ").append(Build.VERSION.RELEASE)
                .append("; ").append(Locale.getDefault());
            String model = Build.MODEL;
            if (!model.isEmpty()) {
                builder.append("; ").append(model);
            }
            String id = Build.ID;
            if (!id.isEmpty()) {
                builder.append("; Build/").append(id);
            }
            userAgent = builder.append(')').toString();
        }
        if (!TextUtils.isEmpty(userAgent)) {
            request = request.newBuilder().addHeaders("user-agent", userAgent).build();
        }
        return chain.proceed(request);
    }
}
