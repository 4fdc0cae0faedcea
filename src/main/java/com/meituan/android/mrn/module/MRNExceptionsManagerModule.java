package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.ExceptionsManagerModule;
import com.meituan.android.mrn.engine.BundleInstance;
import com.meituan.android.mrn.engine.TaskCallback;
import com.meituan.android.mrn.utils.LoganLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The JS "ExceptionsManager" module of an MRN instance: each exception that the bundle's JS reports is logged
 * with the instance's bundle, and a fatal one is handed to the handlers added for that instance (a pre-rendered
 * instance is released). Shown in no red box: the page's own error view tells the user.
 */
public class MRNExceptionsManagerModule extends ExceptionsManagerModule {
    private final BundleInstance instance;
    private final List<TaskCallback> jsCallExceptionHandlers = new CopyOnWriteArrayList<>();

    public MRNExceptionsManagerModule(ReactApplicationContext context, BundleInstance instance, DevSupportManager devSupportManager) {
        super(devSupportManager);
        this.instance = instance;
    }

    public void addJSCallExceptionHandler(TaskCallback handler) {
        if (handler != null) {
            jsCallExceptionHandlers.add(handler);
        }
    }

    @Override
    public void reportException(ReadableMap data) {
        boolean fatal = data.hasKey("isFatal") && data.getBoolean("isFatal");
        LoganLogger.logWithArgs("[MRNExceptionsManagerModule@reportException]", instance == null ? null : instance.bundleName,
                fatal ? "fatal" : "soft", data.hasKey("message") ? data.getString("message") : "");
        if (fatal) {
            for (TaskCallback handler : jsCallExceptionHandlers) {
                handler.onCallback();
            }
        }
    }
}
