package com.sankuai.sailor.inspection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.sailor.homepage.R;
import com.meituan.android.privacy.impl.permission.PermissionGuardDialogActivity;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.ActivityLifecycleTracker;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.homepage.view.dialog.DisclosureDialog;
import com.sankuai.sailor.inspection.mach.module.InspectionModule;
import com.sankuai.sailor.inspection.model.InspectionManager;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * A Mach page's Inspection module fetches the start-work inspection config from the back end, then opens the
 * equipment camera screen, which lists the config's tips and shows its hint image, and the face camera screen, whose
 * shutter saves the photo and opens the submit page with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class, shadows = InspectionFlowTest.PhotoCamera.class)
public class InspectionFlowTest {

    @Test
    public void equipmentCameraShowsTheFetchedConfig() throws Exception {
        File hint = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hint.png");
        try (FileOutputStream out = new FileOutputStream(hint)) {
            Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CourierServerStandIn server = new CourierServerStandIn(new JSONObject().put("id", 77));
        server.setInspectionConfig(new JSONObject().put("photoSizeLimit", 5)
                .put("equipmentInspectionSelfieTips", new JSONArray().put("Wear the helmet").put("Show the box"))
                .put("equipmentInspectionHintImg", hint.getAbsolutePath()));
        try {
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
            Camera.CameraInfo front = new Camera.CameraInfo();
            front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(0, front);
            ShadowStatFs.registerStats("/", 100000, 100000, 100000); // the phone's free space (Robolectric's is none)
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            MPModuleFactory<InspectionModule> factory = new MPModuleFactory<>("Inspection", InspectionModule.class);
            MPModule module = factory.create(new MPContext(page));

            factory.callMethod(module, "openInspectionGuidePage", new Object[]{machMap("inspectNode", 1)});
            for (int i = 0; i < 50 && InspectionManager.getInstance().getConfig() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(5, InspectionManager.getInstance().getConfig().photoSizeLimit);

            factory.callMethod(module, "openInspectionCameraPage", new Object[]{machMap("inspectionType", 2)});
            Intent open = shadowOf(page).getNextStartedActivity();
            assertEquals(EquipmentInspectionCameraActivity.class.getName(), open.getComponent().getClassName());
            EquipmentInspectionCameraActivity camera =
                    Robolectric.buildActivity(EquipmentInspectionCameraActivity.class, open).setup().get();
            assertEquals(5 * 1024 * 1024, camera.getImageSizeLimit());

            LinearLayout overlayTips = camera.findViewById(R.id.ll_overlay_tips_text_list);
            assertEquals(2, overlayTips.getChildCount());
            assertEquals("Show the box",
                    ((TextView) overlayTips.getChildAt(1).findViewById(R.id.tv_inspection_tips_text)).getText());
            assertEquals(View.VISIBLE, camera.findViewById(R.id.fl_hint_thumb).getVisibility());
            ImageView thumb = camera.findViewById(R.id.iv_hint_thumb);
            // The sample image (90 x 120) shows until the hint image is loaded, cropped to the view.
            for (int i = 0; i < 50 && !showsHint(thumb); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertTrue(showsHint(thumb));

            // Any other type opens the face camera; with no face hint image in the config it lists its own tips.
            factory.callMethod(module, "openInspectionCameraPage", new Object[]{machMap("inspectionType", 1)});
            open = shadowOf(page).getNextStartedActivity();
            assertEquals(FaceInspectionCameraActivity.class.getName(), open.getComponent().getClassName());
            FaceInspectionCameraActivity face =
                    Robolectric.buildActivity(FaceInspectionCameraActivity.class, open).setup().get();
            assertEquals(View.VISIBLE, face.findViewById(R.id.ll_face_tips).getVisibility());
            assertEquals(3, face.tipsTextList.getChildCount());

            // The shutter saves the photo (compressed under the size limit) and opens the submit page with it.
            face.takePictureButton.performClick();
            for (int i = 0; i < 50 && !face.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertTrue(face.isFinishing());
            Uri submit = shadowOf(page).getNextStartedActivity().getData();
            assertEquals("mach_pro_sailor_d_inspection_submit", submit.getQueryParameter("mach_bundle_name"));
            assertEquals("face", submit.getQueryParameter("source"));
            File photo = new File(Uri.parse(submit.getQueryParameter("localId")).getPath());
            assertEquals(40, BitmapFactory.decodeFile(photo.getPath()).getWidth());
        } finally {
            server.stop();
        }
    }

    @Test
    public void cameraPromptAsksForThePermissionsThenOpensTheCamera() {
        newProcessPermissionGuard();
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        Activity page = shown.get();
        MPModuleFactory<InspectionModule> factory = new MPModuleFactory<>("Inspection", InspectionModule.class);
        MPModule module = factory.create(new MPContext(page));

        // Without the camera and storage permissions the page opens nothing and tells why first.
        factory.callMethod(module, "openInspectionCameraPage", new Object[]{machMap("inspectionType", 2)});
        assertNull(shadowOf(page).getNextStartedActivity());
        DisclosureDialog prompt = (DisclosureDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permission Notification", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Continue", prompt.continueButton.getText().toString());

        // Continue asks for what is missing through the app's permission guard, then the system; granted, the camera
        // opens.
        prompt.continueButton.performClick();
        agreeAndGrant(shown, Manifest.permission.CAMERA);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(EquipmentInspectionCameraActivity.class.getName(), open.getComponent().getClassName());
    }

    /**
     * The permission guard keeps the first application it meets, its activity tracker and the system grants it saw
     * for the process; this test's application stands for a new process.
     */
    private static void newProcessPermissionGuard() {
        PermissionGuard guard = PermissionGuard.InstanceHolder.INSTANCE;
        guard.context = null;
        guard.sys.instance = null;
        guard.hasSysPermissions.clear();
        ActivityLifecycleTracker.instance = null;
    }

    /** The courier agrees in the guard's dialog, and the system grants what it then asks. */
    private static void agreeAndGrant(ActivityController<Activity> shown, String... permissions) {
        Activity page = shown.get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent guard = shadowOf(page).getNextStartedActivity();
        assertEquals(PermissionGuardDialogActivity.class.getName(), guard.getComponent().getClassName());
        Robolectric.buildActivity(PermissionGuardDialogActivity.class, guard).setup().get()
                .findViewById(com.meituan.android.privacy.system.impl.ViewIds.agree_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).getNextStartedActivity(); // the same system request
        assertArrayEquals(permissions, asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        shown.pause(); // under the system's dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int[] granted = new int[permissions.length];
        page.getFragmentManager().findFragmentByTag("permissionFraTag").onRequestPermissionsResult(1001, permissions, granted);
        shown.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's camera: the shutter gives a 40 x 30 JPEG. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    private static boolean showsHint(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getWidth() == view.getWidth() && bitmap.getHeight() == view.getHeight() && view.getWidth() != 90;
    }

    private static MachMap machMap(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return com.sankuai.waimai.machpro.util.ConvertUtils.toMachMap(map);
    }
}
