package com.meituan.android.mrn.module.jshandler;

import android.content.Context;
import android.net.Uri;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.engine.BundleConfig;
import com.meituan.android.mrn.engine.BundlePreloader;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;

/**
 * The web bridge's MRN.preLoadByPageURL: pre-renders the bundle of the MRN page that the argument url names (its
 * newest installed version, BundlePreloader.preLoadJsBundleDeep), so that the page, once opened, runs on it. A url
 * that names no MRN page fails with 521, a page whose bundle is not installed with -1.
 */
public class MRNDeepPreLoadJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        String url = jsBean() == null || jsBean().argsJson == null ? null : jsBean().argsJson.optString("url", null);
        String bundleName = MRNBaseActivity.getBundleName(url == null ? null : Uri.parse(url));
        Context context = jsHost() == null ? null : jsHost().getContext();
        if (bundleName == null || context == null) {
            jsCallbackError(KNBJsErrorInfo.Error_521_Params_Miss_or_Invalid);
            return;
        }
        BundleConfig bundle = MRNBundleManager.createInstance(context).getBundle(bundleName, null);
        if (bundle == null) {
            jsCallbackErrorMsg("bundle not installed: " + bundleName);
            return;
        }
        BundlePreloader.preLoadJsBundleDeep(context, bundleName, bundle.version, null);
        jsCallback();
    }
}
