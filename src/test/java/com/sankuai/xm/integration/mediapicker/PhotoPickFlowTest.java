package com.sankuai.xm.integration.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.plugin.QuickActionPlugin;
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

import java.io.File;
import java.io.FileOutputStream;

/**
 * The chat's photo quick action: a tap opens the system picker through the SDK's media picker; the photo picked
 * there comes back to the picker, the chat uploads it to the image store (a loopback server) and sends the customer
 * an image message with the stored link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PhotoPickFlowTest {

    @Test
    public void pickedPhotoIsSentAsAnImageMessage() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn();
                ImFlowSetup.ImageStore store = new ImFlowSetup.ImageStore("https://img.example/p1.jpg")) {
            ImFlowSetup.startOn(server);
            SessionActivity screen = ImFlowSetup.openChat(server);
            SessionFragment chatFragment = screen.getSessionFragment();
            store.takeChatPhotos();
            shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            File photo = new File(screen.getCacheDir(), "picked.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                QuickActionPlugin quickActions = screen.findViewById(ImViewIdResources.quick_action_plugin);
                // Photos, camera, location: the first item is the photos.
                quickActions.container.getChildAt(0).performClick();
                ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
                assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
                shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

                ImFlowSetup.waitFor(() -> !chatFragment.getUiMessageList().isEmpty());
                assertTrue(chatFragment.getUiMessageList().get(0).getMessage() instanceof ImageMessage);
                JSONObject sent = new JSONObject(customer.nextMessage());
                assertEquals(ImageMessage.class.getName(), sent.getString("type"));
                assertTrue(sent.getString("body"), sent.getString("body").contains("https://img.example/p1.jpg"));
            }
        }
    }
}
