package com.meituan.android.mrn.module.jshandler.pageRouter;

import android.app.Activity;

import com.dianping.titans.js.jshandler.BaseJsHandler;

/** The web bridge's MRN.closePage: closes the page that calls it. */
public class PageCloseJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        Activity activity = jsHost() == null ? null : jsHost().getActivity();
        if (activity == null) {
            jsCallbackErrorMsg("no page");
            return;
        }
        jsCallback();
        activity.finish();
    }
}
