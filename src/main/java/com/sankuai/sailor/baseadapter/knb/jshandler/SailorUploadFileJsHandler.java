/*
 * Bridge handler for file upload. It reads fileName, contentType and sceneToken from the call
 * arguments and rejects an empty fileName. Otherwise it asks for Storage.read permission and
 * leaves the rest to PermissionResultCallback.
 */
package com.sankuai.sailor.baseadapter.knb.jshandler;

import android.app.Activity;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.titans.result.TitansPermissionUtil;

public class SailorUploadFileJsHandler extends BaseJsHandler {

    @Override
    public final void exec() {
        String fileName = this.jsBean().argsJson.optString("fileName");
        String contentType = this.jsBean().argsJson.optString("contentType");
        // optString gives an empty string for a missing key, so this check catches both an absent
        // and an empty fileName.
        if (TextUtils.isEmpty(fileName)) {
            this.jsCallbackErrorMsg("data is null or localIds is empty.");
        } else {
            String sceneToken = this.jsBean().argsJson.optString("sceneToken");
            Activity activity = this.jsHost().getActivity();
            PermissionResultCallback permissionResultCallback = new PermissionResultCallback(this, contentType, fileName);

            TitansPermissionUtil.checkSelfPermission(activity, "Storage.read", sceneToken, permissionResultCallback);
        }

    }
}
