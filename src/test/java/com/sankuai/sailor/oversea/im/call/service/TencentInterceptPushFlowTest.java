package com.sankuai.sailor.oversea.im.call.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushServerStandIn;
import com.google.firebase.messaging.RemoteMessage;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's FCM service takes the call service's pushes (they carry IMTitle and IMDesc): the incoming call is noted
 * under its call id, so the call SDK's own report of the same call is not made twice, and the push is handed to the
 * call SDK, not shown by the app's push handling; any other push goes on to that handling, which reports it arrived.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class TencentInterceptPushFlowTest {

    @Test
    public void aCallPushGoesToTheCallSdkAndOtherPushesToTheAppsPushHandling() throws Exception {
        PushServerStandIn pushServer = new PushServerStandIn();
        try {
            CompassManager2.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Push.commonUrl", pushServer.base())))));
            // FCM hands its messages to the service the manifest names for its action.
            ResolveInfo fcm = RuntimeEnvironment.getApplication().getPackageManager().resolveService(
                    new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0);
            assertEquals(TencentInterceptPushService.class.getName(), fcm.serviceInfo.name);
            TencentInterceptPushService service = Robolectric.setupService(TencentInterceptPushService.class);
            Map<String, String> call = new HashMap<>();
            call.put("IMTitle", "Ana");
            call.put("IMDesc", "Incoming call");
            call.put("ext", new JSONObject().put("callUuid", "call-7").put("callerId", "c_2001")
                    .put("calleeId", "rider_1001").toString());
            service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(call).build());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("call-7", CipStorage.getInstanceWithMode(PushLogger.getContext(), 2, "im_push_wake_up")
                    .getString("push_call_uuid", ""));
            assertNull(pushServer.take(1000));

            Map<String, String> order = new HashMap<>();
            order.put("pushmsgid", "pm-8");
            order.put("passthrough", "1");
            order.put("IMTitle", "Order");
            order.put("content", "New order");
            service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(order).build());
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject arrived = pushServer.take(10000);
            assertEquals(101, arrived.getInt("state"));
            assertEquals("pm-8", arrived.getJSONObject("params").getString("pushmsgid"));
        } finally {
            pushServer.stop();
        }
    }
}
