package com.meituan.msi.api.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.ApiPortalTest;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.need.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A page's shortcuts: one pinned to the home screen with its loaded icon and link, and found; one of
 * the app's own added and removed again; pinned from a page, with the notice the page is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutApiTest {
    private ApiPortal portal = new ApiPortal.Builder().initDefault().build();

    private JsonObject call(String name, String args) throws Exception {
        final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();
        portal.asyncInvoke(new ApiRequest.Builder().setRequestData("{\"name\":\"" + name + "\",\"args\":" + args + "}").build(),
                new ApiPortal.InvokeCallback() {
                    public void onSuccess(String response) {
                        answers.add(response);
                    }

                    public void onFail(String response) {
                        answers.add(response);
                    }
                });
        String answer = null;
        for (int i = 0; answer == null && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answer = answers.poll(10, TimeUnit.MILLISECONDS);
        }
        assertNotNull(name + " answered", answer);
        return JsonParser.parseString(answer).getAsJsonObject();
    }

    @Test
    public void aPinnedShortcutGetsItsIconAndLinkAndAnOwnOneIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MsiEnvironment.context = app;
        File icon = new File(app.getFilesDir(), "shortcut.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String shortcut = "{\"id\":\"waybills\",\"label\":\"Waybills\",\"shortcutType\":2,"
                + "\"icon\":\"" + icon.getAbsolutePath() + "\",\"target\":\"sailor://courier.example/waybills\"}";

        assertEquals(200, call("addShortcut", shortcut).get("code").getAsInt());
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("Waybills", pinned.get(0).getShortLabel().toString());
        assertEquals("sailor://courier.example/waybills", pinned.get(0).getIntent().getDataString());
        assertTrue(call("queryShortcut", shortcut).getAsJsonObject("data").get("isExist").getAsBoolean());
        assertEquals(10005, call("addShortcut", shortcut).get("errno").getAsInt());

        String own = shortcut.replace("\"shortcutType\":2", "\"shortcutType\":1");
        assertEquals(200, call("addShortcut", own).get("code").getAsInt());
        assertEquals(200, call("deleteShortcut", own).get("code").getAsInt());
        assertFalse(call("queryShortcut", own).getAsJsonObject("data").get("isExist").getAsBoolean());
    }

    @Test
    public void pinningFromAPageShowsTheNoticeUntilItsButtonIsPressed() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsiEnvironment.context = activity.getApplication();
        portal = new ApiPortal.Builder().initDefault().setMsiContext(ApiPortalTest.pageOn(activity)).build();
        File icon = new File(activity.getFilesDir(), "pin.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(200, call("addPinShortcut", "{\"key\":\"home\",\"name\":\"Home\",\"picUrl\":\""
                + icon.getAbsolutePath() + "\",\"protocol\":\"sailor://courier.example/home\"}").get("code").getAsInt());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        TextView button = notice.findViewById(ViewIds.message_dialog_right_view);
        assertEquals("知道了", button.getText().toString());
        button.performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void aShortcutWithoutAnIconOrAWidgetUpdateIsRefused() throws Exception {
        MsiEnvironment.context = RuntimeEnvironment.getApplication();
        assertEquals(29999, call("addShortcut", "{\"id\":\"a\",\"label\":\"A\",\"shortcutType\":2,\"target\":\"sailor://x\"}")
                .get("errno").getAsInt());
        assertEquals(10007, call("updateShortcut", "{\"widgetProviderId\":\"w\",\"label\":\"W\",\"shortcutType\":3}")
                .get("errno").getAsInt());
    }
}
