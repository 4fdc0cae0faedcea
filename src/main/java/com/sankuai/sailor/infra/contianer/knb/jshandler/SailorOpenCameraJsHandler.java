/*
 * Opens an in-app camera screen for a web page after asking for camera and storage permission, and
 * returns the picture taken as a local id. exec needs a host activity, then requests permissions
 * with the page's scene token. A grant calls openCamera, which starts TitansCameraActivity for a
 * result under REQUEST_CODE; a refusal answers with the no-permission error. onActivityResult
 * picks up that result, turns the pictureUri extra into a local id carrying the scene token, and
 * calls back once.
 */
package com.sankuai.sailor.infra.contianer.knb.jshandler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.utils.LocalIdUtils;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;
import com.sankuai.sailor.infra.contianer.knb.camera.TitansCameraActivity;
import com.sankuai.titans.result.IRequestPermissionCallback;
import com.sankuai.titans.result.TitansPermissionUtil;

import java.util.ArrayList;

import org.json.JSONObject;

@Keep
public class SailorOpenCameraJsHandler extends BaseJsHandler {
    private static final String TAG = "SailorOpenCameraJsHandler";
    /**
     * Marks this handler's camera launch so onActivityResult can tell it apart; results with other
     * request codes are ignored.
     */
    private static final int REQUEST_CODE = 1000;

    private void openCamera() {
        // Forwarded unchanged as camera_position; a missing value becomes an empty string.
        String devicePosition = jsBean().argsJson.optString("devicePosition");
        Intent intent = new Intent(jsHost().getContext(), TitansCameraActivity.class);
        intent.putExtra("camera_position", devicePosition);
        jsHost().startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void exec() {
        Activity activity = jsHost().getActivity();
        // Requesting permissions and receiving activity results need an Activity, so hosts without
        // one get the container-not-supported error.
        if (activity == null) {
            jsCallbackError(KNBJsErrorInfo.Error_5_Container_Type_Not_Support);
            return;
        }
        ArrayList<String> permission = new ArrayList<>();
        permission.add("Camera");
        permission.add("Storage");

        TitansPermissionUtil.requestPermissions(activity, permission, getSceneToken(), new IRequestPermissionCallback() {
            @Override
            public void onResult(boolean isSuccess, int requestCode) {
                com.dianping.codelog.Utils.SLLogger.warn(TAG, "onResult: " + isSuccess);
                if (isSuccess) {
                    openCamera();
                } else {
                    jsCallbackError(KNBJsErrorInfo.Error_543_No_Permission);
                }
            }
        });
    }

    @Override
    public String getSignature() {
        return "YMjJP9Yn3k0Rr6WXJg2zmQe5T7MIy/qwPh9PQesKM9BJeUB5Mu2kD+fJWi39sL9N+WyK4ORKofzlD2kH2RjuGQ==";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            JSONObject res;
            try {
                if (resultCode == Activity.RESULT_OK) {
                    String path = data.getStringExtra("pictureUri");
                    // The local id carries the scene token as well as the picture path.
                    String localId = new LocalIdUtils.Builder(path).appendToken(getSceneToken()).build();
                    if (TextUtils.isEmpty(localId)) {
                        jsCallbackError(-1, "localId empty");
                    } else {
                        res = new JSONObject().put("localId", localId);
                        jsCallback(res);
                    }
                } else {
                    // Any non-OK result, such as the user backing out, gets an empty callback
                    // rather than an error.
                    jsCallback();
                }
            } catch (Exception e) {
                // Any exception while building the answer is logged and sent as error -1 with its
                // message, including the one thrown when the result intent is null on RESULT_OK.
                com.dianping.codelog.Utils.SLLogger.warn(TAG, "onActivityResult error", e);
                jsCallbackError(-1, e.getMessage());
            }
        }
    }
}
