package com.meituan.android.mrn.module.jshandler.pageRouter;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.mrn.router.ActivityRecord;
import com.meituan.android.mrn.router.ActivityStack;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;

import org.json.JSONObject;

/**
 * The web bridge's MRN.switchPage: goes back to a live page, named by the id that MRN.listContainers gave it, else
 * by its url, finishing the pages above it. Fails with 521 when no live page matches.
 */
public class SwitchPageJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        JSONObject args = jsBean() == null ? null : jsBean().argsJson;
        ActivityRecord record = args == null ? null : ActivityStack.INSTANCE.findById(args.optString("id", null));
        if (record == null && args != null) {
            record = ActivityStack.INSTANCE.findByUrl(args.optString("url", null));
        }
        if (record == null) {
            jsCallbackError(KNBJsErrorInfo.Error_521_Params_Miss_or_Invalid);
            return;
        }
        ActivityStack.INSTANCE.finishAbove(record);
        jsCallback();
    }
}
