/*
 * Keeps a process-wide table that maps broadcast action names to handler classes and routes
 * matching broadcasts to those classes. registerHandlers must run first. It fills the table from
 * the ServiceLoader entries registered under BaseJsHandler, then registers one KNBReceiver on the
 * application for every action in the table. When a broadcast arrives, KNBReceiver calls
 * dispatchAction, which looks up the action, creates a new handler instance and runs exec.
 */
package com.sankuai.sailor.infra.contianer.knb.jshandler;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;


import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.sailor.infra.provider.ServiceProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class KNBJsHandlerRegistry {
    /**
     * Shared static state: keys are prefixed action names, and values are the handler classes to
     * instantiate for them.
     */
    public static final HashMap<String, Class<? extends BaseJsHandler>> handlers = new HashMap<>();

    public KNBJsHandlerRegistry() {
    }

    /**
     * A null intent or context is ignored without a log. Each dispatch builds a fresh handler
     * through its no-argument constructor, so no handler state carries over between broadcasts.
     * Any exception is logged rather than thrown, including the one raised for an action that is
     * not in the table.
     */
    public static void dispatchAction(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (context == null) {
            return;
        }

        String methodName = intent.getAction();
        Class<? extends BaseJsHandler> clazz = handlers.get(methodName);

        try {
            clazz.newInstance().exec();
        } catch (Exception exp) {
            Log.e("KNBJsHandlerRegistry", "dispatch failed for " + methodName, exp);
        }
    }

    @SuppressWarnings("unchecked")
    public static void registerHandlers(Application application) {
        Map<String, Class<? extends BaseJsHandler>> map = handlers;
        // Each entry maps a handler name to a fully qualified class name; the unchecked cast
        // assumes that shape.
        Map<String, String> serviceMap = (Map<String, String>) ServiceLoader.getServiceMaps().get(BaseJsHandler.class.getName());
        for (Map.Entry<String, String> entry : serviceMap.entrySet()) {
            try {
                String name = entry.getKey();
                // A class that cannot be loaded is logged and skipped, and the remaining entries
                // still register.
                Class<BaseJsHandler> handlerClass = (Class<BaseJsHandler>) Class.forName(entry.getValue());
                ServiceProvider.getNetworkProviderConfig();
                // For example, a service named foo is stored under SailorCourier_foo, which is
                // also the broadcast action that reaches it.
                map.put("SailorCourier_" + name, handlerClass);
            } catch (ClassNotFoundException exp) {
                Log.e("KNBJsHandlerRegistry", "handler class not found: " + entry.getValue(), exp);
            }
        }
        Set<String> keySet = map.keySet();
        // Built after the loop so the filter covers every key now in the shared map, including
        // entries left by an earlier call.
        IntentFilter filters = new IntentFilter();
        for (String key: keySet) {
            filters.addAction(key);
        }
        // new receiver
        BroadcastReceiver receiver = new KNBReceiver();
        // register receiver
        try {
            IntentFilter intentFilter = filters;
            // From Android 13 on, the receiver is registered as not exported, so only this app's
            // own broadcasts reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                application.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Below Android 13 the flag does not exist; only senders holding this app's
                // signature permission, that is this app, reach the receiver.
                application.registerReceiver(receiver, intentFilter,
                        application.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        } catch (Exception exp) {
            Log.getStackTraceString(exp);
        }
    }

}
