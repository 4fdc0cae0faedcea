/*
 * Collects route parameters as text in one map, then either turns them, with the route path, into
 * a query string or hands them to BanmaRouter.open to navigate. Every typed put converts its value
 * to a string and funnels through put(String, String), which drops unusable entries. The same map
 * serves build and open, and openForResult writes the request code into it, so that entry stays
 * for later calls on the same builder.
 */
package com.meituan.banma.router.util;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.base.common.utils.BmToast;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.OnRouteListener;

import java.util.HashMap;
import java.util.Map;

public class RouterParamBuilder {
    public static final String EXTRA_INTENT_FLAG = "targetActivityFlag";
    private HashMap<String, String> params = new HashMap<>();

    public RouterParamBuilder put(String key, String value) {
        // Empty keys, empty values and the literal text "null" are skipped without error, so
        // put("a", (String) null) leaves the map unchanged; a repeated key replaces the earlier
        // value.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || "null".equals(value)) {
            return this;
        }
        this.params.put(key, value);
        return this;
    }

    public RouterParamBuilder put(String key, int value) {
        return put(key, "" + value);
    }

    public RouterParamBuilder put(String key, short value) {
        return put(key, "" + ((int) value));
    }

    public RouterParamBuilder put(String key, long value) {
        return put(key, "" + value);
    }

    public RouterParamBuilder put(String key, float value) {
        return put(key, "" + value);
    }

    public RouterParamBuilder put(String key, double value) {
        return put(key, "" + value);
    }

    public RouterParamBuilder put(String key, boolean value) {
        return put(key, "" + value);
    }

    public RouterParamBuilder putIntentFlag(int flag) {
        return put(EXTRA_INTENT_FLAG, "" + flag);
    }

    public RouterParamBuilder putJson(String key, Object value) {
        String json = "";
        try {
            json = JsonUtils.toJson(value);
        } catch (Exception e) {
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("json出错啦！！！" + value.getClass() + "转json失败" + e.getMessage());
            }
        }
        // If serialisation threw, json is still "" and this put drops the key, so a failed
        // conversion sends no parameter at all.
        return put(key, json);
    }

    public String build(String routePath) {
        return buildForResult(routePath, -1);
    }

    /**
     * For example put("id", 5).buildForResult("home", 3) gives
     * "target=home&targetRequestCode=3&id=5"; a negative code, as build passes, omits
     * targetRequestCode. Values are percent-encoded by appendQueryParameter and map entries come
     * out in HashMap order.
     */
    public String buildForResult(String routePath, int requestCode) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.appendQueryParameter("target", routePath);
        if (requestCode >= 0) {
            uriBuilder.appendQueryParameter("targetRequestCode", "" + requestCode);
        }
        if (this.params != null && !this.params.isEmpty()) {
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String uri = uriBuilder.toString();
        // A Uri.Builder with no scheme, authority or path renders as "?query", so the leading '?'
        // is cut to leave a bare query string.
        if (!TextUtils.isEmpty(uri) && uri.startsWith("?")) {
            uri = uri.substring(1);
        }
        return uri;
    }

    public void open(String routePath) {
        open(routePath, (OnRouteListener) null);
    }

    public void open(String routePath, OnRouteListener onRouteListener) {
        BanmaRouter.open(routePath, this.params, onRouteListener);
    }

    public void openForResult(String routePath, int requestCode) {
        openForResult(routePath, requestCode, (OnRouteListener) null);
    }

    public void openForResult(String routePath, int requestCode, OnRouteListener onRouteListener) {
        this.params.put("targetRequestCode", requestCode + "");
        BanmaRouter.open(routePath, this.params, onRouteListener);
    }
}
