package com.meituan.android.mrn.module.jshandler.pageRouter;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.mrn.router.ActivityRecord;
import com.meituan.android.mrn.router.ActivityStack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web bridge's MRN.listContainers: answers the app's live pages, oldest first, under "containers" (chosen),
 * each as ActivityRecord.toJson gives it (id, type MRN or native, url, and an MRN page's biz, entry, component).
 */
public class ListContainersHandler extends BaseJsHandler {

    @Override
    public void exec() {
        JSONArray containers = new JSONArray();
        for (ActivityRecord record : ActivityStack.INSTANCE.getRecords(true)) {
            if (ActivityStack.INSTANCE.findById(record.instanceId) != null) {
                containers.put(record.toJson());
            }
        }
        try {
            jsCallback(new JSONObject().put("containers", containers));
        } catch (JSONException e) {
            jsCallbackErrorMsg(e.getMessage());
        }
    }
}
