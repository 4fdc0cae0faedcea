package com.meituan.msi.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.context.ActivityResultCallback2;
import com.meituan.msi.context.ApiCallbackContext;
import com.meituan.msi.context.PageManager;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.interceptor.InterceptorChain;
import com.meituan.msi.log.ApiLogger;
import com.meituan.msi.provider.DefaultPathProvider;
import com.meituan.msi.provider.PathProvider;

/**
 * What an API method sees of the call it serves: the request, where its result goes, and the
 * files it may reach. A context built without a callback drops the result.
 */
public class ApiContext implements ApiCallbackContext {
    public final InterceptorChain<?> chain;
    public final ApiRequest request;
    public final ApiCallback callback;
    public final PathProvider pathProvider = new DefaultPathProvider();
    /** The calling container's id (its ContainerInfo), or null. */
    public final String appId;

    public ApiContext(InterceptorChain<?> chain, ApiRequest request, ApiCallback<?> callback) {
        this.chain = chain;
        this.request = request;
        this.callback = callback;
        ApiPortal container = request == null ? null : request.getContainerContext();
        this.appId = container == null || container.getContainerInfo() == null ? null : container.getContainerInfo().id;
    }

    private final ApiLogger apiLogger = new ApiLogger();

    public ApiLogger getApiLogger() {
        return apiLogger;
    }

    /** The calling container's info, or null. */
    public ContainerInfo getContainerInfo() {
        ApiPortal container = request == null ? null : request.getContainerContext();
        return container == null ? null : container.getContainerInfo();
    }

    /** The calling container's pages, or null. */
    public PageManager getPageContext() {
        ApiPortal container = request == null ? null : request.getContainerContext();
        return container == null ? null : container.getPageContext();
    }

    public PathProvider getPathProvider() {
        return pathProvider;
    }

    /** The container's activity, or null when the call has no live container. */
    public Activity getActivity() {
        if (request == null || request.getContainerContext() == null
                || request.getContainerContext().getMsiContext() == null) {
            return null;
        }
        return request.getContainerContext().getMsiContext().getActivity();
    }

    /** The request code of the activities that APIs start for a result (a value chosen here). */
    public static final int ACTIVITY_REQUEST_CODE = 1001;

    /** Starts the activity for a result through the container; the callback fails when there is none. */
    public void startActivityForResult(Intent intent, ActivityResultCallback2 resultCallback) {
        ApiPortal container = request == null ? null : request.getContainerContext();
        if (container == null || container.getMsiContext() == null) {
            resultCallback.onFail();
            return;
        }
        container.getMsiContext().startActivityForResult(ACTIVITY_REQUEST_CODE, intent, resultCallback);
    }

    /** The container's context, else the app's. */
    public Context getContext() {
        ApiPortal container = request == null ? null : request.getContainerContext();
        if (container != null && container.getMsiContext() != null && container.getMsiContext().getContext() != null) {
            return container.getMsiContext().getContext();
        }
        return MsiEnvironment.getContext();
    }

    /** Pushes an event (as JSON) to the container under the API's name. */
    public void onEvent(Object event) {
        if (request != null && request.getContainerContext() != null) {
            request.getContainerContext().getEventDispatcher().dispatchEvent(new Gson().toJson(event), request.getName());
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /** A failure with code 500, as ApiCallback.onFail reports it. */
    public void fail(String msg, ApiError apiError) {
        onError(500, msg, apiError);
    }

    /** A failure with code 500 (the two-argument form API methods use). */
    public void onError(String msg, ApiError apiError) {
        onError(500, msg, apiError);
    }

    /** A failure with code 500 (the name the shortcut API uses). */
    public void onFailure(String msg, ApiError apiError) {
        onError(500, msg, apiError);
    }

    /** A failure with code 500 that an API also describes in its response; the failure answer carries no data. */
    public void failWithResponse(String msg, Object response, ApiError apiError) {
        onError(500, msg, apiError);
    }

    /** Sends an event to the page under its own name (an API's onXxxChange), as JSON. */
    public void dispatchEvent(Object event, String eventName) {
        EventDispatcher dispatcher = getEventListener();
        if (dispatcher != null) {
            dispatcher.dispatchEvent(event, eventName);
        }
    }

    /** The container's event dispatcher, or null. */
    public EventDispatcher getEventListener() {
        ApiPortal container = request == null ? null : request.getContainerContext();
        return container == null ? null : container.getEventDispatcher();
    }

    @Override
    public void onFail(int code, String msg, ApiError apiError) {
        onError(code, msg, apiError);
    }

    public void onError(int code, String msg, ApiError apiError) {
        if (callback != null) {
            callback.context.onFail(code, msg, apiError);
        }
    }
}
