package com.meituan.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.api.ApiRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A page's device APIs through MSI: loadFontFace, sendSms, isIgnoringBatteryOptimizations and openWxMiniProgram,
 * each found in the registry and answered as the page sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceApisTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ApiPortal page;

    public DeviceApisTest() {
        MsiEnvironment.context = RuntimeEnvironment.getApplication();
        page = new ApiPortal.Builder().initDefault().setMsiContext(ApiPortalTest.pageOn(activity)).build();
    }

    private JsonObject call(String json) {
        return JsonParser.parseString(page.syncInvoke(new ApiRequest.Builder().setRequestData(json).build()))
                .getAsJsonObject();
    }

    /** loadFontFace keeps the file's typeface under the page's family; a file that is not there fails with 20004. */
    @Test
    public void loadFontFaceKeepsTheFontUnderItsFamily() throws Exception {
        File font = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rider.ttf");
        Files.copy(new File("src/main/res/font/notosans_bold.ttf").toPath(), font.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        JsonObject loaded = call("{\"name\":\"loadFontFace\",\"args\":{\"family\":\"Rider\",\"source\":\"file:"
                + font.getAbsolutePath() + "\"}}");
        assertEquals(loaded.toString(), "loaded", loaded.getAsJsonObject("data").get("status").getAsString());
        assertNotNull(MsiEnvironment.getTypefaceProvider().typefaceCache.get("msi_Rider"));

        JsonObject missing = call("{\"name\":\"loadFontFace\",\"args\":{\"family\":\"Gone\",\"source\":\"file:"
                + new File(font.getParent(), "gone.ttf").getAbsolutePath() + "\"}}");
        assertEquals(20004, missing.get("errno").getAsInt());
        assertFalse(MsiEnvironment.getTypefaceProvider().typefaceCache.containsKey("msi_Gone"));
    }

    /** sendSms opens the SMS composer for every given number (empty ones dropped) with the page's text. */
    @Test
    public void sendSmsOpensTheComposerForEveryNumber() {
        assertEquals(200, call("{\"name\":\"sendSms\",\"args\":{\"phoneNumber\":\"5550101,,5550102\",\"content\":\"On my way\"}}")
                .get("code").getAsInt());
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, composer.getAction());
        assertEquals("smsto:5550101;5550102", composer.getData().toString());
        assertEquals("On my way", composer.getStringExtra("sms_body"));
    }

    /** isIgnoringBatteryOptimizations answers whether the system exempts the app. */
    @Test
    public void batteryOptimizationAnswerFollowsTheSystem() {
        String request = "{\"name\":\"isIgnoringBatteryOptimizations\"}";
        assertFalse(call(request).getAsJsonObject("data").get("isIgnoring").getAsBoolean());
        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        assertTrue(call(request).getAsJsonObject("data").get("isIgnoring").getAsBoolean());
    }

    /** openWxMiniProgram needs the app's WeChat key: this app's manifest names none, so the page gets 20002. */
    @Test
    public void miniProgramWithoutTheAppsWeChatKeyFails() {
        JsonObject answer = call("{\"name\":\"openWxMiniProgram\",\"args\":{\"miniProgramId\":\"gh_rider\",\"type\":0}}");
        assertEquals(20002, answer.get("errno").getAsInt());
    }
}
