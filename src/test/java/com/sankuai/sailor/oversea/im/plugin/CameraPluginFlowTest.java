package com.sankuai.sailor.oversea.im.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

/**
 * The chat's camera quick action: a tap starts the system camera; the photo it takes comes back to the chat screen,
 * which hands it to the camera plugin; the plugin uploads it to the image store (a loopback server) and sends an
 * image message with the stored link to the customer, and the chat lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CameraPluginFlowTest {

    @Test
    public void cameraPhotoIsUploadedAndSentAsAnImageMessage() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn();
                ImFlowSetup.ImageStore store = new ImFlowSetup.ImageStore("https://img.example/c1.jpg")) {
            ImFlowSetup.startOn(server);
            SessionActivity screen = ImFlowSetup.openChat(server);
            SessionFragment chatFragment = screen.getSessionFragment();
            store.takeChatPhotos();
            shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                QuickActionPlugin quickActions = screen.findViewById(ImViewIdResources.quick_action_plugin);
                // Photos, camera, location: the second item is the camera, with its icon.
                ImageView cameraIcon = quickActions.container.getChildAt(1).findViewById(ImViewIdResources.quick_action_item_icon);
                assertNotNull(cameraIcon.getDrawable());
                quickActions.container.getChildAt(1).performClick();
                ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
                CameraWrapperPlugin plugin = (CameraWrapperPlugin) quickActions.outerPlugins.get(1);
                Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                try (FileOutputStream out = new FileOutputStream(plugin.photoFile)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);

                ImFlowSetup.waitFor(() -> !chatFragment.getUiMessageList().isEmpty());
                assertTrue(store.uploads.toString(), store.uploads.get(0).startsWith("POST /extrastorage/new/courier"));
                assertTrue(chatFragment.getUiMessageList().get(0).getMessage() instanceof ImageMessage);
                JSONObject sent = new JSONObject(customer.nextMessage());
                assertEquals(ImageMessage.class.getName(), sent.getString("type"));
                assertTrue(sent.getString("body"), sent.getString("body").contains("https://img.example/c1.jpg"));
            }
        }
    }
}
