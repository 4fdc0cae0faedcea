package com.sankuai.waimai.mach;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sankuai.waimai.mach.jsv8.MachJSEngine;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.render.RenderEngine;

import java.util.List;
import java.util.Map;

/**
 * One Mach template page: the context it draws in, its bundle, the fields its views log with and
 * the handler of their url clicks. Each created view takes a fresh id from it.
 */
public class Mach {
    private final Context context;
    private final MachBundle machBundle;
    private final Map<String, Object> logReport;
    private final ComponentMarker clickHandler;
    private final RenderEngine renderEngine = new RenderEngine();
    private final MachJSEngine jsEngine = new MachJSEngine();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Mach(Context context, MachBundle machBundle, Map<String, Object> logReport, ComponentMarker clickHandler) {
        this.context = context;
        this.machBundle = machBundle;
        this.logReport = logReport;
        this.clickHandler = clickHandler;
    }

    public Context getCurrentContext() {
        return context;
    }

    public MachBundle getMachBundle() {
        return machBundle;
    }

    /** The log fields every view of the page reports with. */
    public Map<String, Object> getLogReport() {
        return logReport;
    }

    public ComponentMarker getClickHandler() {
        return clickHandler;
    }

    /** Calls the page's JS method with the arguments on the main thread, after the current work. */
    public void asyncCallJSMethod(final String methodName, final List<Object> args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                jsEngine.callJSMethod(methodName, args);
            }
        });
    }

    /** The handler of the main thread, where Mach calls back. */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    public RenderEngine getRenderEngine() {
        return renderEngine;
    }

    public int getNextId() {
        return View.generateViewId();
    }
}
