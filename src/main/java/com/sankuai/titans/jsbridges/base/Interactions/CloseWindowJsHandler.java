package com.sankuai.titans.jsbridges.base.Interactions;

import android.app.Activity;

import com.sankuai.titans.protocol.jsbridge.AbsJsHandler;

/** closeWindow: the page's container closes (a transparent page without a title bar has no other way out). */
public class CloseWindowJsHandler extends AbsJsHandler {

    @Override
    public void exec() {
        Activity activity = jsHost().getActivity();
        jsCallback();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
