/*
 * Camera screen for the web container. The caller's camera_position extra picks the front or back
 * camera, camera switching is hidden, and the saved photo's URI goes back to the caller as the
 * activity result.
 */
package com.sankuai.sailor.infra.contianer.knb.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.camera.CameraActivity;

public class TitansCameraActivity extends CameraActivity {

    private static final String TAG = "TitansCameraActivity";
    public String cameraType;

    @Override
    public final void initViews() {
        super.initViews();
        if (getIntent() != null) {
            BaseBundle bundle = getIntent().getExtras();
            if (bundle != null) {
                cameraType = bundle.getString("camera_position");
            }
        }
        switchCameraButton.setVisibility(View.GONE);
    }

    @Override
    public final void onPhotoSaved(String pictureUri) {
        SailorUtils.logWarnWithTagCopy(TAG, "onPictureSaved pictureUri=" + pictureUri);

        // The result must be set before finish() so the caller receives pictureUri with RESULT_OK.
        setResult(Activity.RESULT_OK, new Intent().putExtra("pictureUri", pictureUri));
        finish();
    }

    @Override
    public final void updateCameraPosition() {
        // TextUtils.equals tolerates a null cameraType, and -1 marks a missing camera. Example:
        // cameraType "front" with frontCameraId -1 and backCameraId 0 gives 2; with no back camera
        // either, it gives 0.
        if (TextUtils.equals(cameraType, "front") && frontCameraId != -1) {
            cameraPosition = 1;
        } else if (backCameraId != -1) {
            cameraPosition = 2;
        } else {
            cameraPosition = 0;
        }
        SailorUtils.logWarnWithTagCopy(TAG, "setDefaultCameraPosition " +
                "cameraType=" + cameraType +
                ", mFrontCameraId=" + frontCameraId +
                ", mBackCameraId=" + backCameraId +
                ", mCameraPosition=" + cameraPosition
        );
    }
}
