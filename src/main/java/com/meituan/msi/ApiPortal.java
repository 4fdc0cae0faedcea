package com.meituan.msi;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.context.ContainerInfoContext;
import com.meituan.msi.context.ContainerSettings;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.context.PageManager;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.LifecycleListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiManager;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.context.ApiCallbackContext;
import com.meituan.msi.protocol.ApiHandler;
import com.meituan.msi.view.ViewLifecycleManager;

/**
 * One JS container's entry into MSI: it holds the container's contexts, follows the host page's
 * lifecycle and answers each request ({"name", "scope", "args", "source"}) with a JSON response
 * string: {"name", "code": 200, "data"} or a failure {"name", "code", "errno", "msg"}. The API is
 * found and called through ApiManager; an API it does not know answers errno 57899.
 */
public final class ApiPortal {

    /** Receives an asynchronous request's response string. */
    public interface InvokeCallback {
        void onSuccess(String response);

        void onFail(String response);
    }

    public static final int ERRNO_NOT_SUPPORTED = 57899;

    private ContainerInfoContext containerInfoContext;
    private MsiContext msiContext;
    private EventDispatcher eventDispatcher;
    private PageManager pageContext;
    private ContainerSettings containerSettings;
    private volatile boolean destroyed;
    private final ApiManager apiManager = new ApiManager(new ViewLifecycleManager());

    private final LifecycleListener lifecycle = new LifecycleListener() {
        @Override
        public void onCreate() {
            destroyed = false;
            apiManager.onCreate();
        }

        @Override
        public void onResume() {
            apiManager.onResume();
        }

        @Override
        public void onPause() {
            apiManager.onPause();
        }

        @Override
        public void onDestroy() {
            destroyed = true;
            apiManager.onDestroy();
        }
    };

    private ApiPortal() {
    }

    /** The host page's lifecycle events go here. */
    public LifecycleListener getLifecycle() {
        return lifecycle;
    }

    public MsiContext getMsiContext() {
        return msiContext;
    }

    public ContainerInfo getContainerInfo() {
        return containerInfoContext == null ? null : containerInfoContext.getContainerInfo();
    }

    public PageManager getPageContext() {
        return pageContext;
    }

    /** The container's own settings for MSI, or null. */
    public ContainerSettings getContainerSettings() {
        return containerSettings;
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public void asyncInvoke(ApiRequest request, final InvokeCallback callback) {
        final String name = nameOf(request);
        invoke(request, name, new ApiCallbackContext() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(success(name, result));
                }
            }

            @Override
            public void onFail(int code, String msg, ApiError apiError) {
                if (callback != null) {
                    callback.onFail(failure(name, code, apiError == null ? 0 : apiError.code, msg));
                }
            }
        });
    }

    /** The response the API gives while it is called; an API that answers later gives none here. */
    public String syncInvoke(ApiRequest request) {
        final String name = nameOf(request);
        final String[] response = {failure(name, 500, 0, "api " + name + " gave no synchronous result")};
        invoke(request, name, new ApiCallbackContext() {
            @Override
            public void onSuccess(Object result) {
                response[0] = success(name, result);
            }

            @Override
            public void onFail(int code, String msg, ApiError apiError) {
                response[0] = failure(name, code, apiError == null ? 0 : apiError.code, msg);
            }
        });
        return response[0];
    }

    private void invoke(ApiRequest request, String name, ApiCallbackContext answer) {
        if (request == null || name == null) {
            answer.onFail(500, "invalid request", null);
            return;
        }
        if (destroyed) {
            answer.onFail(500, "portal destroyed", ApiError.create(ERRNO_NOT_SUPPORTED));
            return;
        }
        try {
            JsonObject json = JsonParser.parseString(request.originRequestData).getAsJsonObject();
            request.name = name;
            request.scope = json.has("scope") ? json.get("scope").getAsString() : "default";
            request.source = json.has("source") ? json.get("source").getAsString() : null;
            request.args = json.get("args");
            request.containerContext = this;
            ApiHandler handler = apiManager.invokeApi(request);
            if (handler == null) {
                answer.onFail(500, "api " + name + " is not supported", ApiError.create(ERRNO_NOT_SUPPORTED));
                return;
            }
            handler.invoke(null, request, new ApiCallback<>(answer));
        } catch (MsiException e) {
            answer.onFail(500, e.getMessage(), ApiError.create(e.getCode()));
        }
    }

    private static String nameOf(ApiRequest request) {
        try {
            if (request != null && request.originRequestData != null) {
                return JsonParser.parseString(request.originRequestData).getAsJsonObject().get("name").getAsString();
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    /** Responses are plain strings here; nothing is pooled, so there is nothing to hand back. */
    public void recycleResponse(String response) {
    }

    private static String success(String name, Object data) {
        JsonObject response = new JsonObject();
        response.addProperty("name", name);
        response.addProperty("code", 200);
        response.add("data", new Gson().toJsonTree(data));
        return response.toString();
    }

    private static String failure(String name, int code, int errno, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("name", name);
        response.addProperty("code", code);
        response.addProperty("errno", errno);
        response.addProperty("msg", message);
        return response.toString();
    }

    public static final class Builder {
        private final ApiPortal portal = new ApiPortal();

        public Builder setContainerInfoContext(ContainerInfoContext context) {
            portal.containerInfoContext = context;
            return this;
        }

        public Builder setMsiContext(MsiContext context) {
            portal.msiContext = context;
            return this;
        }

        public Builder setEventDispatcher(EventDispatcher dispatcher) {
            portal.eventDispatcher = dispatcher;
            return this;
        }

        public Builder setContainerSettings(ContainerSettings settings) {
            portal.containerSettings = settings;
            return this;
        }

        public Builder setPageContext(PageManager pageContext) {
            portal.pageContext = pageContext;
            return this;
        }

        /** Fills what the container left unset: an event dispatcher that drops its events. */
        public Builder initDefault() {
            if (portal.eventDispatcher == null) {
                portal.eventDispatcher = new EventDispatcher() {
                    @Override
                    public void dispatch(com.meituan.msi.bean.EventType eventType, String eventKey, String msg,
                            com.meituan.msi.bean.BroadcastEvent customEvent) {
                    }

                    @Override
                    public void dispatchInner(String eventKey, String msg) {
                    }
                };
            }
            return this;
        }

        public ApiPortal build() {
            return portal;
        }
    }
}
