/*
 * Mach Pro JS bridge for the inspection flow: JS calls it to check whether an inspection page is
 * open, read the cached start-work config, open the guide page or open the camera page. Opening
 * the guide first flags it as pending on InspectionManager, which then fetches the config and
 * routes. Opening the camera checks camera and storage permissions. If either is missing, a
 * disclosure dialog leads through PermissionClickListener and CameraPermissionCallback to the same
 * route.
 */
package com.sankuai.sailor.inspection.mach.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.BuilderText;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.titans.utils.LocalIdUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PermissionService;
import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.homepage.view.dialog.DisclosureDialog;
import com.sankuai.sailor.inspection.EquipmentInspectionCameraActivity;
import com.sankuai.sailor.inspection.FaceInspectionCameraActivity;
import com.sankuai.sailor.inspection.InspectionCameraActivity;
import com.sankuai.sailor.inspection.model.InspectionManager;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.router.PageRecord;
import com.sankuai.waimai.machpro.router.ActivityTracker;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InspectionModule extends MPModule {

    public InspectionModule(MPContext machContext) {
        super(machContext);
    }

    /**
     * True when there is no Mach context or it holds no Android context; the open methods return
     * early because routing and the dialog both need a Context.
     */
    private boolean checkContextNull() {
        return getMachContext() == null || getMachContext().getContext() == null;
    }

    /**
     * True when any unfinished page in the Mach page stack belongs to the inspection flow: one of
     * the two inspection bundles, or a camera or Yoda verification activity. Any exception is logged
     * and the result is false.
     */
    @JSMethod(methodName = "isInInspectionProcess")
    public boolean isInInspectionProcess() {
        try {
            List<String> bundleName = new ArrayList<>();
            bundleName.add("mach_pro_sailor_d_inspectionGuide");
            bundleName.add("mach_pro_sailor_d_inspection_submit");

            List<Class<?>> activityClname = Arrays.asList(
                    InspectionCameraActivity.class,
                    FaceInspectionCameraActivity.class,
                    EquipmentInspectionCameraActivity.class,
                    YodaRouterTransparentActivity.class);
            // The tracker's record list is walked by index, and each entry is cast to PageRecord.
            int count = ActivityTracker.getInstance().activityRecords.size();
            SailorUtils.logInfo("InspectionModule", "isInInspectionProcess activityCount=" + count);
            for (int index = 0; index < count; index++) {
                PageRecord router = (PageRecord) ActivityTracker.getInstance().activityRecords.get(index);
                if (router == null || router.isFinished()) {
                    continue;
                }
                // mach pro pages are matched by bundle name, native pages by activity class
                if (router.isDaltaVoPage()) {
                    if(bundleName.contains(router.getBundleName())){
                        return true;
                    }
                } else {
                    Activity activity = router.getActivity();
                    if (activity != null && activityClname.contains(activity.getClass())) {
                        return true;
                    }
                }
            }
            // Reached only when no page matched and no exception occurred; the stack size is
            // recorded as a metric before returning false.
            Map<String, String> tags = new HashMap<>();
            tags.put("count", String.valueOf(count));
            CourierMonitor.getInstance().recordIncrement("activityStackSize", tags);
        } catch (Exception e) {
            SailorUtils.logTaggedError("InspectionModule", "isInInspectionProcess fail", e);
        }

        return false;
    }

    @JSMethod(methodName = "getKnbLocalId")
    public String getKnbLocalId(String url) {
        // The local id is whatever LocalIdUtils.Builder produces for this URL.
        return new LocalIdUtils.Builder(url).build();
    }

    @JSMethod(methodName = "getInspectionConfigForStartWork")
    public MachMap getInspectionConfigForStartWork() {
        try {
            // Holds the raw JSON cached by the last successful guide request. Before one arrives
            // it is null, the JSONObject parse fails, the error is logged and JS receives null.
            String json = InspectionManager.getInstance().getConfigJson();
            return ConvertUtils.toMachMap(new JSONObject(json));
        } catch (Exception e) {
            SailorUtils.logError("get start work inspection config fail", e);
        }
        return null;
    }

    @JSMethod(methodName = "openInspectionGuidePage")
    public void openInspectionGuidePage(MachMap params) {
        if (checkContextNull()) {
            return;
        }
        try {
            // Must come first: openGuidePage drops the request unless this flag is set.
            InspectionManager.getInstance().markGuidePending();
            Bundle bundle = ConvertUtils.toParams(params);
            InspectionManager.getInstance().openGuidePage(bundle);
        } catch (Exception e) {
            SailorUtils.logError(ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("openInspectionGuidePage fail")), e);
        }
    }

    @JSMethod(methodName = "openInspectionCameraPage")
    public void openInspectionCameraPage(MachMap params) {
        if (checkContextNull()) {
            return;
        }
        Context context = getMachContext().getContext();
        PermissionService service = Privacy.createPermissionGuard();
        String reqId = "sailor_d_privacy_token";
        // Both checks share one request id; below, a result above zero counts as granted.
        final int photoPermission = service.checkPermission(context, "Storage", reqId);
        final int photeCameraPermission = service.checkPermission(context, "Camera", reqId);

        // Stays 1 when params is null; any value other than 2 selects the standard camera route.
        int inspectionType = 1;
        // An exception in this block, for example while Gson serialises params for the log, is
        // logged and the flow continues with the type read so far.
        try {
            if (params != null) {
                Object object = params.get("inspectionType");
                // A missing or non-numeric inspectionType returns without routing or showing a
                // dialog.
                if (object instanceof Number) {
                    inspectionType = ((Number) object).intValue();
                } else {
                    return;
                }
                String json = GsonUtils.getGson().toJson(params.getJavaMap());
                SailorUtils.logInfo("InspectionModule", "openInspectionCameraPage params=" + json);
            }
        } catch (Exception e) {
            SailorUtils.logError(ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("openInspectionCameraPage fail")), e);
        }
        final String path;
        // Example: 2.0 from JS becomes 2 and routes to /inspectionBoxCamera; 1 or 3 route to
        // /inspectionCamera.
        if (inspectionType == 2) {
            path = "/inspectionBoxCamera";
        } else {
            path = "/inspectionCamera";
        }
        // Both permissions must be positive to route at once; otherwise routing waits for the user
        // to press Continue and for the request to be granted.
        if (photoPermission > 0 && photeCameraPermission > 0) {
            FoundationRouter.open(context, BuilderText.appendTwo(new StringBuilder(), AppUrls.scheme, path), ConvertUtils.toParams(params));
        } else {
            TextPackageManager i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");
            String title = i18nClient
                    .translateOrDefault("courier_photo_permission_popup_title", "Permission Notification");
            String message = i18nClient
                    .translateOrDefault("courier_photo_permission_popup_text", "Courier App need access your camera and photo album to upload ID pictures and report abnormal orders.");
            DisclosureDialog dialog = new DisclosureDialog(context, title, message, true);
            String buttonText = i18nClient
                    .translateOrDefault("courier_location_permission_popup_btn_continue", "Continue");
            // The listener captures the chosen path and the original params, so the callback
            // routes exactly as the direct branch would.
            dialog.setContinueAction(new PermissionClickListener(this, context, path, params), buttonText);
            dialog.show();
        }
    }

}
