package com.sankuai.meituan.mapfoundation.cloudcontrol;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.Map;

public final class HornHelper {

    /**
     * 开启 Horn 调试模式
     */
    public static void enableDebug(Context context, String s) {
        Horn.debug(context, s, true);
    }

    /**
     * 注册云控监听
     */
    public static void register(String s, CloudConfigListener listener) {
        // Passes no extra map, so the two-argument Horn.register is used.
        registerWithCallback(s, listener, null);
    }

    /**
     * 注册云控监听，map 不为空时一并传给 Horn
     */
    public static void registerWithCallback(String s, final CloudConfigListener listener, Map<String, Object> map) {
        // Any exception from registration is swallowed, so a failed register leaves the listener
        // silently never called.
        try {
            // The callback's parameter s hides the registration key of the same name.
            HornCallback HornCallback = new HornCallback() {
                @Override
                public final void onChanged(boolean z, String s) {
                    // Updates whose flag is false are ignored, and the listener only sees updates
                    // flagged true.
                    if (!z) {
                        return;
                    }
                    // The listener never receives null; a missing config arrives as "".
                    if (s == null) {
                        s = "";
                    }
                    CloudConfigListener cloudConfigListener = listener;
                    if (cloudConfigListener != null) {
                        cloudConfigListener.cloudConfig(s);
                    }
                }
            };
            if (map == null) {
                Horn.register(s, HornCallback);
            } else {
                Horn.register(s, HornCallback, map);
            }
        } catch (Exception e) {
        }
    }
}
