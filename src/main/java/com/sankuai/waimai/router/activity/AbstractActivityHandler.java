/*
 * Base for router handlers that open an Activity: subclasses only build an explicit Intent, and
 * handleInternal completes the request with the launch's result code, or 500 when the Intent has
 * no component.
 */
package com.sankuai.waimai.router.activity;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.IntentHelper;
import com.sankuai.waimai.router.components.RouterComponents;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

/**
 * 打开Activity的请求处理器
 *
 */
public abstract class AbstractActivityHandler extends UriHandler {

    /**
     * 由子类创建显示跳转的Intent，通过setClassName或setComponent表明要跳转的Activity
     *
     * @param request 跳转请求参数，可以获取url和context的引用
     * @return Intent
     */
    @NonNull
    public abstract Intent createIntent(@NonNull UriRequest request);

    @Override
    public final void handleInternal(@NonNull UriRequest request,
                           @NonNull UriCallback callback) {
        Intent intent = createIntent(request);
        // A null Intent or one without a component is rejected before launch, so no implicit
        // Intent is started here.
        if (intent == null || intent.getComponent() == null) {
            Debugger.fatal(
                "AbsActivityHandler.createIntent()应返回的带有ClassName的显式跳转Intent");
            callback.onComplete(500);
            return;
        }
        intent.setData(request.getUri());
        // The request URI is attached as the Intent's data before the request's own settings are
        // applied and the package limit is set.
        IntentHelper.applyRequest(intent, request);
        request.setLimitPackage(Boolean.TRUE);
        callback.onComplete(RouterComponents.startActivity(intent, request));
    }

    @Override
    public final boolean shouldHandle(@NonNull UriRequest request) {
        // Accepts every request without inspecting it.
        return true;
    }
}
