package com.sankuai.sailor.helmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.helmet.view.AccidentActivity;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * A helmet fall pushed while the app is in front opens the accident page with its help dialog; "I'm OK" confirms
 * the event to the back end and closes the page; swiping its help button dials the emergency number. A fall pushed
 * too late is confirmed as unseen, with no page. A fall pushed while the app is in the background shows on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class AccidentFlowTest {

    @Test
    public void pushedFallIsConfirmedFromTheAccidentPage() throws Exception {
        CourierServerStandIn server = new CourierServerStandIn(new JSONObject().put("id", 77));
        try {
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
            Application app = RuntimeEnvironment.getApplication();
            User user = new User();
            user.id = 77L;
            user.userId = "77";
            user.token = "t-77";
            PassportStorage.saveLoginState(user, 1);
            Activity front = Robolectric.buildActivity(Activity.class).setup().get();

            // A fall pushed more than 10 minutes after it happened is confirmed as never shown; no page opens.
            app.sendBroadcast(fallPush("E-8", System.currentTimeMillis() - 11 * 60 * 1000L));
            shadowOf(Looper.getMainLooper()).idle();
            Map<String, String> unseen = server.nextHelmetReport(5000);
            assertEquals("helmet/safety/v1.0/falldownEventConfirm", unseen.get("path"));
            assertEquals("E-8", unseen.get("eventId"));
            assertEquals("-1", unseen.get("userConfirmType"));
            assertNull(shadowOf(front).getNextStartedActivity());

            app.sendBroadcast(fallPush("E-9", System.currentTimeMillis()));
            shadowOf(Looper.getMainLooper()).idle();

            Intent open = shadowOf(front).getNextStartedActivity();
            assertEquals(AccidentActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("E-9", open.getStringExtra("eventId"));
            AccidentActivity page = Robolectric.buildActivity(AccidentActivity.class, open).setup().get();
            ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_im_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Map<String, String> confirm = server.nextHelmetReport(5000);
            assertEquals("helmet/safety/v1.0/falldownEventConfirm", confirm.get("path"));
            assertEquals("E-9", confirm.get("eventId"));
            assertEquals("3", confirm.get("userConfirmType"));
            assertTrue(page.isFinishing());

            // Swiping the help button to the end of its track dials the emergency number.
            AccidentActivity sos = Robolectric.buildActivity(AccidentActivity.class,
                    new Intent().putExtra("eventId", "E-10").putExtra("sosPhoneNumber", "999")).setup().get();
            View swipe = sos.helpDialog.swipeButton;
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 2000, 0, 0));
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 2000, 0, 0));
            shadowOf(Looper.getMainLooper()).idle();
            Intent dial = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:999", dial.getDataString());
            assertEquals("1", server.nextHelmetReport(5000).get("userConfirmType"));
            assertTrue(sos.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void fallPushedInTheBackgroundOpensThePageOnReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        Activity front = shown.get();
        shown.pause().stop(); // the courier leaves the app
        shadowOf(Looper.getMainLooper()).idle();

        app.sendBroadcast(fallPush("E-11", System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(front).getNextStartedActivity());

        shown.restart().resume(); // back in the app, the waiting fall shows
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(front).getNextStartedActivity();
        assertEquals(AccidentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("E-11", open.getStringExtra("eventId"));
    }

    private static Intent fallPush(String eventId, long eventTime) throws Exception {
        String raw = new JSONObject().put("pushmsgid", "pm-" + eventId).put("title", "Fall").put("content", "Are you OK?")
                .put("extra", new JSONObject().put("pushCode", "15120").put("eventId", eventId)
                        .put("eventTime", String.valueOf(eventTime)).put("sosPhoneNumber", "999"))
                .toString();
        return new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE").putExtra("message", raw);
    }
}
