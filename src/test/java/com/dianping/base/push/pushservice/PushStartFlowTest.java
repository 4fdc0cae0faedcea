package com.dianping.base.push.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.meituan.passport.oversea.SignInFlowTest;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.oversea.im.call.service.TencentInterceptPushService;
import com.sankuai.sailor.shell.UriProxyActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * Push started and clicked from outside the app, from the start on the start's push stand-in: a start broadcast that
 * names the push start receiver, with the network down, restarts push (FCM stopped, the device registered again); a
 * push clicked on another channel opens the push page, which opens the push's target and reports the click (201).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushStartFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void startBroadcastWithTheNetworkDownRestartsPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignInFlowTest.waitFor(() -> !PushSdkInfo.getPushToken(app).isEmpty());
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
        PushPreferences.getInstance(app).putString("pushToken", "");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        Intent start = new Intent().setComponent(new ComponentName(app, PushStartReceiver.class)).putExtra("pushTag", "tag-7");
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(start, 0).size());
        app.sendBroadcast(start);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("tag-7", PushStorage.create(app).getString("pushTag"));
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, TencentInterceptPushService.class)));
        String token = standIns.push.tokenOf(PlatformInfo.getInstance().getUuid());
        SignInFlowTest.waitFor(() -> token.equals(PushSdkInfo.getPushToken(app)));
    }

    @Test
    public void clickedPushOpensItsTargetAndIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "sailord://app.example/courierTransfer?page=orders";
        Intent click = new Intent("com.dianping.dpmtpush.CLICK_NOTIFICATION").setPackage(app.getPackageName())
                .putExtra("url", url).putExtra("jsonMsg", new JSONObject().put("pushmsgid", "pm-9").toString());
        assertEquals(HWPushDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(click, 0).activityInfo.name);

        HWPushDetailActivity page = Robolectric.buildActivity(HWPushDetailActivity.class, click).create().get();
        Intent target = shadowOf(page).getNextStartedActivity();
        assertEquals(Uri.parse(url), target.getData());
        assertEquals(UriProxyActivity.class.getName(),
                app.getPackageManager().resolveActivity(target, 0).activityInfo.name);
        JSONObject report = standIns.push.take(10000);
        assertEquals(201, report.getInt("state"));
        assertEquals("pm-9", report.getJSONObject("params").getString("pushmsgid"));
    }

    @Test
    public void clickedPushWithoutUrlIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = new Intent("dpmtpush.action.oppopush").setPackage(app.getPackageName())
                .putExtra("detail", new JSONObject().put("pushmsgid", "pm-10").toString());

        Robolectric.buildActivity(HWPushDetailActivity.class, click).create();
        JSONObject report = standIns.push.take(10000);
        assertEquals(201, report.getInt("state"));
        assertEquals("pm-10", report.getJSONObject("params").getString("pushmsgid"));
    }
}
