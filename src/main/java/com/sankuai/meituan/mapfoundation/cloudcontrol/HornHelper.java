/*
 * Wraps Horn cloud-config registration so that callers receive config strings through a
 * CloudConfigListener. register forwards to registerWithCallback with no extra map. The Horn
 * callback passes on only updates that have enable set, and it turns a null result into an empty
 * string before handing it to the listener.
 */
package com.sankuai.meituan.mapfoundation.cloudcontrol;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.Map;

public final class HornHelper {

    /**
     * 开启 Horn 调试模式
     */
    public static void enableDebug(Context context, String type) {
        Horn.debug(context, type, true);
    }

    /**
     * 注册云控监听
     */
    public static void register(String type, CloudConfigListener listener) {
        registerWithCallback(type, listener, null);
    }

    /**
     * 注册云控监听，map 不为空时一并传给 Horn
     */
    public static void registerWithCallback(String type, final CloudConfigListener listener, Map<String, Object> map) {
        try {
            HornCallback HornCallback = new HornCallback() {
                @Override
                public final void onChanged(boolean enable, String result) {
                    // Disabled updates are dropped entirely; the listener hears nothing, not even
                    // an empty string.
                    if (!enable) {
                        return;
                    }
                    if (result == null) {
                        result = "";
                    }
                    CloudConfigListener cloudConfigListener = listener;
                    if (cloudConfigListener != null) {
                        cloudConfigListener.cloudConfig(result);
                    }
                }
            };
            // The three-argument Horn.register is used only when a map is given, so a null map
            // never reaches Horn.
            if (map == null) {
                Horn.register(type, HornCallback);
            } else {
                Horn.register(type, HornCallback, map);
            }
        } catch (Exception e) {
        }
    }
}
