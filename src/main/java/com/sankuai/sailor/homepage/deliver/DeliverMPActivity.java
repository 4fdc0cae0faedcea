/*
 * Hosts a Mach page for delivering an order and bridges its JS events to native photo capture. An
 * "open_courier_camera" event counts the attempt and requests permissions,
 * CameraPermissionCallback opens a camera writing to photoFile, and onActivityResult sends the
 * photo back to the page as a "deliveryImage" event. orderId, photoFile and cameraCount are shared
 * with CameraPermissionCallback and survive recreation through onSaveInstanceState. onCreate
 * rebuilds a pending image from them, and the render listener delivers it once the page has
 * rendered.
 */
package com.sankuai.sailor.homepage.deliver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.camera.video.EncoderFactoryAndStringSteps;
import androidx.core.graphics.LogSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.titans.utils.LocalIdUtils;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.system.DeviceInfo2;
import com.sankuai.sailor.baseadapter.extension.courier.utils.PermissionUtils;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.orderlist.CourierOrderListActivity;
import com.sankuai.sailor.homepage.view.dialog.CourierAlertDialog;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.sankuai.waimai.machpro.EventListener2;
import com.sankuai.waimai.machpro.RenderListener;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliverMPActivity extends SailorMPActivity implements EventListener2 {

    public static final int NO_RESULT = 0;

    public RenderListener renderListener;
    /**
     * Image event rebuilt in onCreate after recreation; held until the page finishes rendering,
     * then sent once and cleared.
     */
    public MachMap pendingImageMap = null;
    /**
     * Set by CameraPermissionCallback before a camera opens; on success the image is sent from
     * this file, not from the returned intent.
     */
    public File photoFile = null;
    public Handler handler = new Handler();
    public String orderId;
    /**
     * Camera-open attempts since the last success; reset to 0 on a successful photo, when the
     * limit is exceeded, and when a saved photo is restored.
     */
    public int cameraCount = 0;
    /**
     * Replaced in onCreate from remote config; it drives both the switch to the in-app camera and
     * the failure dialog.
     */
    public int maxCameraCount = 3;
    public final TextPackageManager i18n = I18nFacade.getProductClient("7", "zte7ghmmjk");

    /**
     * A null file yields an empty map; otherwise the map holds the order id, type 3 and a local id
     * built from the absolute path.
     */
    public static MachMap buildDeliveryImageMap(File targetFile, String orderId) {
        MachMap map = new MachMap();
        if (targetFile != null) {
            map.put("order_id", orderId);
            String imagePath = targetFile.getAbsolutePath();
            final String localId = new LocalIdUtils.Builder(imagePath).appendToken("").build();
            map.put("type", 3);
            map.put("image_local_id", localId);
        }
        return map;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two codes used by CameraPermissionCallback are handled: 1023 for the system
        // camera, 1026 for the in-app screen.
        if (requestCode != 1023 && requestCode != 1026) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            LogSteps.logWithCode(resultCode, "onActivityResult  code = ", "DeliverMPActivity");
            // The in-app screen returns its saved path as "photo_path"; it is only logged, because
            // the image is sent from photoFile.
            if (requestCode == 1026) {
                if (data != null) {
                    String path = data.getStringExtra("photo_path");
                    if (!TextUtils.isEmpty(path)) {
                        EncoderFactoryAndStringSteps.logJoined("Camera file: ", path, "DeliverMPActivity");
                    }
                }
                //适配自己实现的从一者的拍照界面
                trackEvent("WaybillDeliverCustomerCameraSuccess", null);
            }
            // orderId is read when this fires 500 ms later, so a "choose_image_end" event in
            // between sends a null order id; onDestroy drops a pending send.
            handler.postDelayed(() -> {
                cameraCount = 0;
                if (getRenderDelegate() != null) {
                    getRenderDelegate().sendEvent("deliveryImage", buildDeliveryImageMap(photoFile, orderId));
                }
            }, 500L);
        } else {
            SailorUtils.logWarnWithTagCopy("DeliverMPActivity", "Camera Cancel Code: " + resultCode + " " + requestCode);
            HashMap<String, String> eventTracker = new HashMap<>();
            // cameraType is "0" for the system camera and "1" for the in-app screen. cameraCount
            // is not reset, so cancels count toward the limit.
            eventTracker.put("cameraType", requestCode == 1023 ? "0" : "1");
            trackEvent("WaybillDeliverCancelCamera", eventTracker);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCameraCount = CourierConfig.getInstance().getInt(3, "dropOffConfig/takePhotoFailCount");
        if (savedInstanceState != null) {
            String savedOrderId = savedInstanceState.getString("order_id", "");
            final String fileName = savedInstanceState.getString("file_name", "");
            cameraCount = savedInstanceState.getInt("camera_count", 0);
            // A saved photo path takes precedence over the gallery scan; if the saved file no
            // longer exists, nothing is restored and the saved count is kept.
            if (!TextUtils.isEmpty(fileName)) {
                //恢复重建前保存的照片文件
                File file = new File(fileName);
                if (file.exists()) {
                    // A restored photo counts as a success, so the attempt counter starts over.
                    cameraCount = 0;
                    pendingImageMap = buildDeliveryImageMap(file, savedOrderId);
                }
            } else if (!TextUtils.isEmpty(savedOrderId)) {
                //没有保存文件时，取图库中30秒内最新的 TITANS_ 图片
                try {
                    if (!TextUtils.isEmpty(savedOrderId)) {
                        File picPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        File tempFile = null;
                        // Picks the newest file in the public Pictures directory whose name starts
                        // with TITANS_, comparing lastModified.
                        if (picPath != null && picPath.exists()) {
                            File[] files = picPath.listFiles(new TitansFileFilter());
                            if (files != null && files.length > 0) {
                                for (File file : files) {
                                    if (tempFile == null) {
                                        tempFile = file;
                                    } else if (tempFile.lastModified() < file.lastModified()) {
                                        tempFile = file;
                                    }
                                }
                            }
                        }
                        if (tempFile != null) {
                            long deltaTime = System.currentTimeMillis() - tempFile.lastModified();
                            // Accepts only a file modified within the last 30 s: 12000 ms old
                            // passes, 45000 ms fails, and a future timestamp gives a negative
                            // delta and fails. Unlike buildDeliveryImageMap, this map carries no
                            // "type" key.
                            if (deltaTime > 0 && deltaTime < 30000L) {
                                MachMap map = new MachMap();
                                map.put("order_id", savedOrderId);
                                String imagePath = tempFile.getAbsolutePath();
                                final String localId = new LocalIdUtils.Builder(imagePath).appendToken("").build();
                                map.put("image_local_id", localId);
                                pendingImageMap = map;
                            }
                        }
                    }
                } catch (Exception e) {
                    ExceptionReporter.reportException(CourierOrderListActivity.class, e);
                }
            }
        }

        // Both the render listener and the JS event hookup are registered only if the render
        // delegate exists at this point.
        AbstractRenderDelegate mRenderDelegate = getRenderDelegate();
        if (mRenderDelegate != null) {
            renderListener = new RenderListener() {

                @Override
                public final void onRenderCompleted() {
                    super.onRenderCompleted();
                    // Sends the pending image once, then clears the field so later render
                    // completions do not resend it.
                    if (pendingImageMap != null) {
                        DeliverMPActivity.this.getRenderDelegate().sendEvent("deliveryImage", pendingImageMap);
                        MachMap pendingImageMap = DeliverMPActivity.this.pendingImageMap;
                        DeliverMPActivity.this.pendingImageMap = null;
                        if (pendingImageMap != null) {
                            HashMap<String, String> eventTrackMap = new HashMap<>();
                            // Only maps from buildDeliveryImageMap carry "type"; the gallery
                            // fallback map is reported without it.
                            if (pendingImageMap.containsKey("type")) {
                                eventTrackMap.put("type", String.valueOf(3));
                            }
                            if (pendingImageMap.get("order_id") != null) {
                                eventTrackMap.put("waybillId", String.valueOf(pendingImageMap.get("order_id")));
                            }
                            // Reported straight to CourierMonitor, so the waybill id comes from
                            // the restored map rather than from orderId as in trackEvent.
                            CourierMonitor.getInstance().reportCount("CacheImage", eventTrackMap);
                        }
                    }
                }
            };
            mRenderDelegate.addRenderListener(renderListener);
            mRenderDelegate.addJSEventListener(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (getRenderDelegate() != null) {
            getRenderDelegate().removeJSEventListener(this);
            if (renderListener != null) {
                getRenderDelegate().removeRenderListener(renderListener);
            }
        }
        if (handler != null) {
            // Drops a pending deliveryImage send so it cannot run after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public final void onReceiveEvent(String eventName, MachMap param) {
        switch (eventName) {
            case "open_courier_camera":
                // Incremented before the order id check, so an event without a String order_id
                // still counts as an attempt.
                cameraCount++;

                if (param.get("order_id") instanceof String) {
                    orderId = (String) param.get("order_id");
                    SailorUtils.logWarnFormattedDefault("native: open_courier_camera listener " + orderId);
                    String photoOrderId = orderId;
                    // An empty order id still gets a photo file, named default.jpg.
                    if (TextUtils.isEmpty(orderId)) {
                        photoOrderId = "default";
                    }

                    HashMap<String, String> deliveryTrackMap = new HashMap<>();
                    String deliveryExtParams = "";
                    // A failed temperature read is swallowed, and deliveryExtParams stays an empty
                    // string.
                    try {
                        Map<String, Object> deliveryExt2Params = new HashMap<>();
                        double cpuTemp = DeviceInfo2.getThermalZoneTemperature();
                        deliveryExt2Params.put("temperature", String.valueOf(cpuTemp));
                        deliveryExtParams = GsonUtils.newGson().toJson(deliveryExt2Params);
                    } catch (Exception e) {
                    }
                    deliveryTrackMap.put("deliveryExtParams", deliveryExtParams);

                    trackEvent("WaybillDeliverTakePhotoStart_Native", deliveryTrackMap);

                    // With maxCameraCount 3, attempts 1 to 3 request permissions, while attempt 4
                    // shows the failure dialog and resets the counter, so the next attempt counts
                    // from 1.
                    if (cameraCount <= maxCameraCount) {
                        ArrayList<String> permissions = new ArrayList<>();
                        permissions.add("Camera");
                        permissions.add("Storage");
                        PermissionUtils.requestPermissions(DeliverMPActivity.this, permissions, new CameraPermissionCallback(this, photoOrderId));
                    } else {
                        cameraCount = 0;
                        CourierAlertDialog dialog = new CourierAlertDialog(DeliverMPActivity.this, "", i18n.translate("courier_toc_optimization_camera_fail_pod"));
                        dialog.setConfirmButton(i18n.translate("popup_ok_button"), new DismissDialogListener(dialog));
                        dialog.show();

                        HashMap<String, String> eventTracker = new HashMap<>();
                        eventTracker.put("courier_id", String.valueOf(CourierManageModel.getInstance().getCourierId()));
                        trackEvent("WaybillCameraFail", eventTracker);
                    }
                }
                break;
            case "start_camera":
                if (param.get("order_id") instanceof String) {
                    orderId = (String) param.get("order_id");
                    SailorUtils.logWarnFormattedDefault("native: start_camera listener " + orderId);
                }
                break;
            case "choose_image_end":
                // Clearing orderId makes later trackEvent calls report a null waybillId and keeps
                // order_id out of saved state.
                orderId = null;
                SailorUtils.logWarnFormattedDefault("native: end_camera listener");
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads these keys back; order_id is skipped when empty, and file_name is skipped
        // when no camera has been opened yet.
        if (!TextUtils.isEmpty(orderId)) {
            outState.putString("order_id", orderId);
        }
        if (photoFile != null) {
            outState.putString("file_name", photoFile.getAbsolutePath());
        }
        outState.putInt("camera_count", cameraCount);
    }

    /**
     * Adds the current orderId as waybillId and type "3" to every report, overwriting caller
     * values under those keys; a null map is replaced with a new one.
     */
    public final void trackEvent(String eventName, HashMap<String, String> eventTracker) {
        if (eventTracker == null) {
            eventTracker = new HashMap<>();
        }
        eventTracker.put("waybillId", orderId);
        eventTracker.put("type", String.valueOf(3));
        CourierMonitor.getInstance().reportCount(eventName, eventTracker);
    }
}
