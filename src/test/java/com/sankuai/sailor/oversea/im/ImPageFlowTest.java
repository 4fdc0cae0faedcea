package com.sankuai.sailor.oversea.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.init.ImSessionStarter;
import com.sankuai.waimai.router.Router;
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
 * The rider-customer chat opened from the app's route: impage asks the IM server for the session info and opens the
 * chat screen of that order's session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ImPageFlowTest {

    @Test
    public void impageRouteOpensTheChatScreen() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
            for (int i = 0; i < 100 && !XmUiKit.getInstance().isInitFinished(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // An order id that is no number asks for no session info and opens no chat.
            Router.startUri(activity, "sailord://app.example/impage?userDxUid=2001&courierDxUid=1001&orderViewId=abc");
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertNull(ImSessionStarter.getInstance().getImCommonInfo());
            Router.startUri(activity, "sailord://app.example/impage?userDxUid=2001&courierDxUid=1001&orderViewId=9001");
            Intent chat = null;
            for (int i = 0; i < 100 && chat == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                chat = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(2001L, ImSessionStarter.getInstance().getDxUid());
            assertTrue(ImSessionStarter.getInstance().getImCommonInfo().currentTime > 0);
            SessionActivity screen = Robolectric.buildActivity(SessionActivity.class, chat).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.getSupportFragmentManager().getFragments().get(0).isResumed());
        }
    }
}
