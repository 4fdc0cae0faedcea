package com.meituan.msi;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.context.ContainerInfoContext;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.context.PageManager;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.LifecycleListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One JS container's entry into MSI: it holds the container's contexts, follows the host page's
 * lifecycle and answers each request with a JSON response string.
 * Stand-in dispatch: the API registry (ApiManager's ApiRegistry and the protocol providers) is not
 * in the build, so no API is found and every request is answered with the framework's failure
 * (errno 57899); a destroyed portal answers "portal destroyed".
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
    private volatile boolean destroyed;

    private final LifecycleListener lifecycle = new LifecycleListener() {
        @Override
        public void onCreate() {
            destroyed = false;
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDestroy() {
            destroyed = true;
        }
    };

    private ApiPortal() {
    }

    /** The host page's lifecycle events go here. */
    public LifecycleListener getLifecycle() {
        return lifecycle;
    }

    public void asyncInvoke(ApiRequest request, InvokeCallback callback) {
        String response = syncInvoke(request);
        if (callback != null) {
            callback.onFail(response);
        }
    }

    public String syncInvoke(ApiRequest request) {
        String name = "";
        try {
            if (request != null && request.originRequestData != null) {
                name = new JSONObject(request.originRequestData).optString("name", "");
            }
        } catch (JSONException e) {
            return failure(name, "invalid request: " + e.getMessage());
        }
        if (destroyed) {
            return failure(name, "portal destroyed");
        }
        return failure(name, "api " + name + " is not supported");
    }

    /** Responses are plain strings here; nothing is pooled, so there is nothing to hand back. */
    public void recycleResponse(String response) {
    }

    private static String failure(String name, String message) {
        JSONObject response = new JSONObject();
        try {
            response.put("name", name);
            response.put("code", 500);
            response.put("errno", ERRNO_NOT_SUPPORTED);
            response.put("msg", message);
        } catch (JSONException ignored) {
        }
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
