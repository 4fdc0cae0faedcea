/*
 * Answers a JavaScript request for the clipboard text. It first checks the "Pasteboard" permission
 * for the scene token, and only on a grant does it read the clipboard and return it under "data".
 * A denial or a JSON failure goes back as an error.
 */
package com.dianping.titans.js.jshandler;

import android.text.TextUtils;

import com.meituan.android.clipboard.ClipboardUtils;
import com.sankuai.titans.result.IRequestPermissionCallback;
import com.sankuai.titans.result.TitansPermissionUtil;

import org.json.JSONObject;

public class GetClipboardJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        final String sceneToken = getSceneToken();
        TitansPermissionUtil.checkSelfPermission(jsHost().getActivity(), "Pasteboard", sceneToken, new IRequestPermissionCallback() {
            @Override
            public void onResult(boolean isGranted, int resultCode) {

                if (!isGranted) {
                    // The permission check's result code is passed through as the error code.
                    jsCallbackError(resultCode, "no permission for clipboard，sceneToken:" + sceneToken);
                    return;
                }

                CharSequence text = ClipboardUtils.getText(getSceneToken(), "knb");
                final JSONObject jsonData = new JSONObject();
                try {
                    // Null or empty clipboard text is sent as an empty string, so a successful
                    // reply always has a "data" key.
                    jsonData.put("data", TextUtils.isEmpty(text) ? "" : text);
                    jsCallback(jsonData);
                } catch (Exception e) {
                    jsCallbackError(3200, e.getMessage());
                }
            }
        });

    }
}
