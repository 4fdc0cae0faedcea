package com.sankuai.sailor.oversea.im.cb_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.cb_im.init.CbIMDataKit;
import com.sankuai.sailor.oversea.im.cb_im.ui.view.BIMSessionFragment;
import com.sankuai.waimai.router.Router;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.login.ImServerStandIn;
import com.sankuai.xm.ui.XmUiKit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The rider-merchant chat opened from the app's route: merchantIMPage asks the IM server for the merchant
 * conversation info of the order and shop and opens the merchant chat (BIMSessionFragment) of that order's session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CbIMFlowTest {

    @Test
    public void merchantImPageRouteOpensTheMerchantChat() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
            for (int i = 0; i < 100 && !XmUiKit.getInstance().isInitFinished(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // Without a shop the server gives no conversation info, and no chat opens.
            Router.startUri(activity, "sailord://app.example/merchantIMPage?userDxUid=2001&merchantPubId=3001&orderViewId=9001");
            Intent chat = waitForStart(activity);
            assertNull(chat);
            assertNull(CbIMDataKit.getInstance().commonInfo);
            Router.startUri(activity, "sailord://app.example/merchantIMPage?userDxUid=2001&shopId=77&merchantPubId=3001&orderViewId=9001");
            chat = waitForStart(activity);
            assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("77", CbIMDataKit.getInstance().commonInfo.shopId);
            SessionId session = SessionId.fromKey(chat.getStringExtra(SessionActivity.EXTRA_SESSION_KEY));
            assertEquals(3001L, session.getChatId());
            assertEquals(10, session.getCategory());
            assertEquals("9001", session.getSid());
            SessionActivity screen = Robolectric.buildActivity(SessionActivity.class, chat).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            BIMSessionFragment chatFragment = (BIMSessionFragment) screen.getSupportFragmentManager().getFragments().get(0);
            assertTrue(chatFragment.isResumed());
        }
    }

    private static Intent waitForStart(FragmentActivity activity) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 60 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }
}
