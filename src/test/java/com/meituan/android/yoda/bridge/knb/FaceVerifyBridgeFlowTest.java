package com.meituan.android.yoda.bridge.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dianping.titans.js.BridgeManager;
import com.meituan.android.yoda.VerifyServerStandIn;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The courier's face check from a web page (sailor.faceVerify): the handler that the service loader names starts
 * YodaConfirm for the page's request code, which opens the yoda deep link; the request's face page runs the face
 * SDK (its stand-in captures), uploads the capture to the verification server, and the page hears the pass with the
 * server's response code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class FaceVerifyBridgeFlowTest {

    @Test
    public void faceCheckUploadsTheCaptureAndAnswersThePageWithTheServersPass() throws Exception {
        VerifyServerStandIn server = new VerifyServerStandIn();
        server.addRequest("face9", 180);
        System.setProperty("yoda.base.url", server.base());
        try {
            checkAndAnswer(server);
        } finally {
            System.clearProperty("yoda.base.url");
            server.stop();
        }
    }

    private void checkAndAnswer(VerifyServerStandIn server) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<JSONObject> answers = new CopyOnWriteArrayList<>();
        BridgeManager bridge = new BridgeManager(new YodaVerifyJSHandlerTest.PageHost(activity, "https://page.example/face"), answers::add);

        bridge.invoke("sailor.faceVerify", "{\"requestCode\":\"face9\",\"scene\":\"start_work\"}", "cb1", null);
        // The verification holds the handler's listener only weakly (a page's container keeps it in the app).
        List<YodaResponseListener> held = new ArrayList<>();
        for (WeakReference<YodaResponseListener> listener : YodaRouterTransparentActivity.getListeners()) {
            held.add(listener.get());
        }

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("yoda", opened.getData().getScheme());
        assertEquals("face9", opened.getData().getQueryParameter("requestCode"));

        Robolectric.buildActivity(YodaRouterTransparentActivity.class, opened).setup();
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            // The pass shows for two seconds before the page closes with it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        Reference.reachabilityFence(held);
        JSONObject answer = answers.get(0);
        assertTrue(answer.toString(), answer.getBoolean("succeed"));
        assertNotNull(server.responseCode("face9"));
        assertEquals(server.responseCode("face9"), answer.getString("responseCode"));
        bridge.destory();
    }
}
