/*
 * Base camera screen shared by the face and equipment inspection flows. Subclasses supply the
 * inspection type, sample image and overlay tips, while this class picks the camera, logs the
 * intent extras, reports tracking events and routes the captured photo. bindViews stores the
 * launching intent's extras, which reportInspectionEvent and the submit-page route reuse later.
 * When a photo message arrives, the result goes back to a submit page already on the page stack,
 * or else a new submit page is opened.
 */
package com.sankuai.sailor.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.router.MachPageStack;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.camera.CameraActivity;
import com.sankuai.sailor.homepage.R;
import com.sankuai.sailor.inspection.bean.InspectionGuideConfig;
import com.sankuai.sailor.inspection.model.InspectionManager;
import com.sankuai.sailor.inspection.util.InspectionTracker;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.squareup.picasso.PicassoConfig;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.Map;

public abstract class InspectionCameraActivity extends CameraActivity {
    /**
     * Set in bindViews from the launching intent and left null when there is no intent.
     */
    public Bundle extras;

    // 1 when a front camera exists, 2 when only a back camera exists, 0 otherwise
    @Override
    public final void chooseCameraFacing() {
        if (frontCameraId != -1) {
            cameraFacing = 1;
        } else if (backCameraId != -1) {
            cameraFacing = 2;
        } else {
            cameraFacing = 0;
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();

        if (getIntent() != null) {
            extras = getIntent().getExtras();
            // This step only logs, and a conversion or serialization failure is caught so that
            // view binding continues.
            try {
                SailorUtils.logWarnWithTagCopy("InspectionCameraActivity", "extras: " + GsonUtils.newGson().toJson(ConvertUtils.toMachMap(extras).getJavaMap()));
            } catch (Exception e) {
                SailorUtils.logWarnWithTagCopy("InspectionCameraActivity", "extras toJson error: " + e.getMessage());
            }
        }

        // Inspection screens hide the switch button and keep the facing chosen in
        // chooseCameraFacing.
        switchCameraButton.setVisibility(View.GONE);
        InspectionTracker.trackInspectionType(this, getInspectionType());
        reportInspectionEvent("inspectionCameraPageCreate");
    }

    @Override
    public final void takePicture() {
        super.takePicture();
        InspectionTracker.trackInspectionTypeWithPage(this, getInspectionType());
        reportInspectionEvent("inspectionCameraPageTakePicture");
    }

    @Override
    public final void onCameraMessage(String message) {
        // message travels either as resultData or as localId in the submit page URL. When a submit
        // page is already open, result code 0 and source return through setResult instead of
        // opening a second page.
        if (MachPageStack.getInstance().hasInspectionSubmitPage()) {
            Intent intent = new Intent();
            intent.putExtra("resultCode", 0);
            intent.putExtra("resultData", message);
            intent.putExtra("source", getInspectionType());
            setResult(RESULT_OK, intent);
            reportInspectionEvent("inspectionCameraPagePictureSavedSetResult");
        } else {
            FoundationRouter.open(getBaseContext(), AppUrls.machUrl + "?mach_bundle_name=mach_pro_sailor_d_inspection_submit&localId=" + message + "&source=" + getInspectionType(), extras);
            reportInspectionEvent("inspectionCameraPagePictureSavedStartUri");
        }
        // The activity finishes on both branches.
        finish();
    }

    @Override
    public final int getImageSizeLimit() {
        InspectionGuideConfig config = InspectionManager.getInstance().getConfig();
        // photoSizeLimit is read as megabytes, so a limit of 5 yields 5 * 1024 * 1024 = 5242880
        // bytes. When there is no config, the fixed byte fallback applies.
        return config != null ? config.photoSizeLimit * 1024 * 1024 : 7248080;
    }

    public abstract void fillOverlayTips(LinearLayout tipsContainer);

    public static InspectionGuideConfig getInspectionBean() {
        return InspectionManager.getInstance().getConfig();
    }

    public abstract String getInspectionType();

    public abstract int getSampleImageRes();

    /**
     * Needs the hint views in the subclass layout. The thumbnail and the large image load the same
     * URL and show the subclass sample drawable until it arrives.
     */
    public final void showHintThumb(String hintImg) {
        final FrameLayout thumbContainer = findViewById(R.id.fl_hint_thumb);
        // Clipping to the outline makes the image follow the container's background shape.
        thumbContainer.setClipToOutline(true);
        final ImageView thumbImage = findViewById(R.id.iv_hint_thumb);

        final FrameLayout overlay = findViewById(R.id.fl_hint_overlay);
        final ImageView largeImage = findViewById(R.id.iv_hint_large);
        largeImage.setClipToOutline(true);
        final ImageView overlayClose = findViewById(R.id.iv_close_hint);

        fillOverlayTips(findViewById(R.id.ll_overlay_tips_text_list));

        @DrawableRes
        int defaultImg = getSampleImageRes();
        RequestCreator thumbCreator = PicassoConfig.with(this).load(hintImg);
        thumbCreator.placeholder(defaultImg);
        thumbCreator.into(thumbImage);

        RequestCreator creator = PicassoConfig.with(this).load(hintImg);
        creator.placeholder(defaultImg);
        creator.into(largeImage);

        thumbContainer.setVisibility(View.VISIBLE);
        thumbContainer.setOnClickListener(new HintShowClickListener(overlay));

        // The close button is also the view that HintHideClickListener disables while the overlay
        // animates out.
        overlayClose.setOnClickListener(new HintHideClickListener(overlay, overlayClose));
    }

    /**
     * Flattens extras into string pairs, keeping strings as they are and turning other values into
     * Gson JSON, while skipping nulls and empty JSON. It then sets source and defaults scene to
     * startWorkInspection when scene is absent or empty. Failures are logged instead of thrown.
     */
    public final void reportInspectionEvent(String event) {
        try {
            HashMap<String, Object> stringMap = ConvertUtils.toHashMap(ConvertUtils.toMachMap(extras));
            HashMap<String, String> sMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : stringMap.entrySet()) {
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                if (value instanceof String) {
                    sMap.put(entry.getKey(), (String) value);
                } else {
                    String valueJson = GsonUtils.newGson().toJson(value);
                    if (TextUtils.isEmpty(valueJson)) {
                        continue;
                    }
                    sMap.put(entry.getKey(), valueJson);
                }
            }
            // source replaces any extra that has the same key.
            sMap.put("source", getInspectionType());
            if (TextUtils.isEmpty(sMap.get("scene"))) {
                sMap.put("scene", "startWorkInspection");
            }
            CourierMonitor.getInstance().reportEvent(event, sMap);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("InspectionCameraActivity", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("reportInspectionCameraEvent error: ")), e);
        }
    }
}
