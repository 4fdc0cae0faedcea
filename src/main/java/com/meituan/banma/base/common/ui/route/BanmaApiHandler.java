/*
 * Runs an "api" route by sending a network request to the path and extra parameters carried in the
 * route data, then reporting the outcome to the route listener. When the data's uiHint is "1", a
 * progress dialog is shown on the current BaseActivity before the request and dismissed in either
 * callback, and failures are also logged and toasted. RouteApiRequest is the builder used for the
 * call: setPath and setExtraParams store values on it, and addParams later copies the stored
 * extras into the parameter map the base builder hands it.
 */
package com.meituan.banma.base.common.ui.route;

import android.app.Activity;
import android.content.Context;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.ui.ActivityPath;
import com.meituan.banma.base.common.ui.BaseActivity;
import com.meituan.banma.base.common.ui.R;
import com.meituan.banma.base.common.ui.UiUtils;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseBanmaRequestBuilder;
import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.IBanmaResponseListener;
import com.meituan.banma.router.banma.DynApiParams;
import com.meituan.banma.router.base.OnRouteListener;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * BanmaApiHandler processes api access protocols.
 */
public class BanmaApiHandler<T extends DynApiParams> implements RouteHandler<T> {

    private static final String TAG = "BanmaApiHandler";

    /**
     * execute protocol jump by requesting the given api path
     */
    public void execJump(final Context context, final ProtocolDataBean<T> dataBean, final OnRouteListener listener) {
        final DynApiParams data = dataBean.getData();
        // The activity is read once here and reused by both callbacks, so the dialog is dismissed
        // on the same activity it was shown on.
        final Activity activity = ActivityPath.getCurrentActivity();
        // Only the exact string "1" turns on the dialog, log and toast; null or any other value
        // leaves them off.
        final boolean uiHint = "1".equals(data.uiHint);
        if (uiHint && UiUtils.checkAvailableBaseActivity(activity)) {
            ((BaseActivity) activity).showProgressDialog(context.getString(R.string.base_loading_text));
        }

        new RouteApiRequest().setPath(data.path).setExtraParams(data.params)
                .setRequestListener(new IBanmaResponseListener() {
                    @Override
                    public void onResponse(BaseBanmaResponse response) {
                        // The availability check is repeated because the captured activity may no
                        // longer be usable by the time the response arrives.
                        if (uiHint && UiUtils.checkAvailableBaseActivity(activity)) {
                            ((BaseActivity) activity).dismissProgressDialog();
                        }
                        // The listener receives the route data's string form, not the response
                        // body.
                        listener.onSuccess(dataBean.toString());
                    }

                    @Override
                    public void onErrorResponse(BanmaNetError banmaNetError) {
                        // Without uiHint the error is reported to the listener only, with no log,
                        // toast or dialog change.
                        if (uiHint) {
                            LogUtils.e(TAG, "route access api err: " + banmaNetError.msg);
                            ToastUtil.show(context, banmaNetError.msg, true);
                            if (UiUtils.checkAvailableBaseActivity(activity)) {
                                ((BaseActivity) activity).dismissProgressDialog();
                            }
                        }
                        // Called with code 301 whether or not uiHint is set, after any dialog has
                        // been dismissed.
                        listener.onError(dataBean.toString(), 301);
                    }
                }).build().submit();
    }

    /**
     * Returns DynApiParams.class whatever T is bound to.
     */
    public Class<?> getDataClass() {
        return DynApiParams.class;
    }

    /**
     * API_ACCESS请求builder
     */
    public static class RouteApiRequest extends BaseBanmaRequestBuilder<BaseBanmaResponse> {

        /**
         * Stays empty unless setPath is called.
         */
        private String path = "";

        /**
         * Starts as an empty map, so addParams has nothing to copy when no extras were set.
         */
        private Map<String, String> extraParams = new HashMap<>();

        @Override
        public void addParams(Map<String, Object> params) {
            // Each extra is put into the caller's map, replacing any value already stored under
            // the same key.
            if (extraParams != null && extraParams.size() > 0) {
                Iterator<String> iterator = extraParams.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    params.put(key, extraParams.get(key));
                }
            }
        }

        public String getPath() {
            return path;
        }

        public RouteApiRequest setExtraParams(Map<String, String> params) {
            // A null or empty map is ignored, so the previous map, empty by default, stays in
            // place; a non-empty map is kept by reference, not copied.
            if (params != null && params.size() > 0) {
                extraParams = params;
            }
            return this;
        }

        public RouteApiRequest setPath(String path) {
            this.path = path;
            return this;
        }
    }
}
