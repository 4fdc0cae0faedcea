/*
 * Turns a router completion into a map for a Mach JS callback, with "success" and "error" keys.
 * Both handlers skip the call when the callback is null.
 */
package com.sankuai.sailor.baseadapter.extension.api;

import androidx.annotation.NonNull;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

public final class RouterNavigationCallback implements OnCompleteListener {
    public final MPJSCallBack callback;

    @Override
    public void onError(@NonNull UriRequest request, int errorCode) {
        // A failure carries the router's errorCode and an empty message, wrapped as {success:
        // false, error: {code, message}}. This matches the shape navigateTo builds for an empty
        // uri.
        MachMap result = new MachMap();
        result.put("code", errorCode);
        result.put("message", "");
        MachMap response = new MachMap();
        response.put("error", result);
        response.put("success", false);
        Object callbacks = this.callback;
        if (callbacks != null) {
            ((MPJSCallBack)callbacks).invoke(response);
        }

    }

    @Override
    public void onSuccess(@NonNull UriRequest request) {
        MachMap machMap = new MachMap();
        // "error" is put with a null value, so the key is present even on success.
        machMap.put("error", null);
        machMap.put("success", true);

        if (callback != null) {
            callback.invoke(machMap);
        }

    }

    public RouterNavigationCallback(MPJSCallBack callback) {
        this.callback = callback;
    }
}
