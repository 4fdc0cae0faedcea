package com.meituan.android.mrn.module.jshandler;

import android.app.Activity;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.engine.BundleInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.utils.thread.MrnUtils;

/**
 * The web bridge's MRN.getBundleInfo: answers the page with the MRN info (MrnUtils.getMRNInfo: the MRN version, and
 * the base version and meta of the bundle that the calling MRN page runs; no bundle data outside an MRN page).
 */
public class MRNInfoJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        Activity activity = jsHost() == null ? null : jsHost().getActivity();
        ReactContext context = null;
        synchronized (MRNInstanceManager.getInstanceQueue()) {
            for (BundleInstance instance : MRNInstanceManager.getInstanceQueue()) {
                if (activity != null && instance.getContainers().contains(activity)) {
                    context = instance.getReactContext();
                }
            }
        }
        jsCallback(MrnUtils.getMRNInfo(context instanceof ReactApplicationContext ? (ReactApplicationContext) context : null));
    }
}
