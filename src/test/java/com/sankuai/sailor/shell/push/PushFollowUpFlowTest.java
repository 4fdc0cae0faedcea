package com.sankuai.sailor.shell.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.meituan.passport.oversea.SignInFlowTest;
import com.sankuai.sailor.base.manager.WaybillConfirmManager;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.PracticeWaybillFlowTest;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * From the start, with the main screen open on the loaded courier, each push's follow-up asks the courier back end:
 * an auto-accept push (11115) has the auto-accepted task announced, a billboard push (11112) refreshes the billboard
 * entry, and an auto-offline push (11202) takes the courier's work status from the back end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushFollowUpFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void eachPushsFollowUpTakesTheBackEndsAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        JSONObject profile = standIns.courier.courier();
        profile.put("workStatus", 1).put("billboard", new JSONObject().put("showFlag", 1)
                .put("totalVisibleCount", 2).put("showTotalVisibleCount", 2).put("billboardTaskCount", 2));
        standIns.courier.addTask(new JSONObject().put("id", "7001").put("status", 20).put("needConfirmAutoAccept", true));
        CourierMainActivity activity = PracticeWaybillFlowTest.openMainScreen();
        assertEquals(1, CourierManageModel.getInstance().getWorkStatus2());

        push(app, "pm-11115", new JSONObject().put("pushCode", "11115"));
        SignInFlowTest.waitFor(() -> WaybillConfirmManager.getInstance().lastRefreshTime > 0);

        push(app, "pm-11112", new JSONObject().put("pushCode", "11112").put("billboardTaskCount", 2));
        SignInFlowTest.waitFor(() -> activity.homeLogic.billboardImage.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.homeLogic.billboardAnimation.getVisibility());

        synchronized (profile) {
            profile.put("workStatus", 0);
        }
        push(app, "pm-11202", new JSONObject().put("pushCode", "11202"));
        SignInFlowTest.waitFor(() -> CourierManageModel.getInstance().getWorkStatus2() == 0);
    }

    /** A pass-through push, as the push service hands it to the app. */
    public static void push(Application app, String id, JSONObject extra) throws Exception {
        String raw = new JSONObject().put("pushmsgid", id).put("title", "Courier").put("content", "Update")
                .put("extra", extra).toString();
        app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE").putExtra("message", raw));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
