package com.sankuai.sailor.oversea.im.cb_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.google.gson.Gson;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.init.ImConnectionManager;
import com.sankuai.sailor.oversea.im.init.ImInitTask;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.network.setting.HostManager;
import com.sankuai.xm.network.setting.NetworkEnv;
import com.sankuai.xm.network.setting.UserDefinedSetting;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.time.Duration;

/**
 * The rider-merchant chat opened from the app's route: merchantIMPage asks the IM server for the merchant
 * conversation info of the order and shop and opens the merchant chat (BIMSessionFragment) of that order's session,
 * where the merchant's message over the long link shows as a bubble.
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

            // Signed in on the long link, the courier gets the merchant's message of that order in the chat.
            UserDefinedSetting setting = new UserDefinedSetting();
            setting.setLvsTcpUrl(server.address());
            HostManager.getInstance().settingsByEnv.put(NetworkEnv.ENV_RELEASE, setting);
            new ImInitTask().execute(activity.getApplication());
            User user = new User();
            user.id = 1001L;
            user.userId = "1001";
            user.token = "t-1001";
            for (int i = 0; i < 100 && (LoginManager.getToken().isEmpty() || !XmUiKit.isConnected()); i++) {
                if (LoginManager.getToken().isEmpty()) {
                    // A start task reading the empty user store at the same moment writes it back empty.
                    PassportStorage.saveLoginState(user, 1);
                }
                ImConnectionManager.connect(null);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            try (Socket merchant = new Socket("127.0.0.1", Integer.parseInt(server.address().split(":")[1]))) {
                PrintWriter out = new PrintWriter(merchant.getOutputStream(), true);
                BufferedReader in = new BufferedReader(new InputStreamReader(merchant.getInputStream()));
                out.println(new JSONObject().put("cmd", "login").put("uid", 3001).put("token", "m"));
                in.readLine();
                TextMessage text = TextMessage.fromText("Order is packed");
                text.setFromUid(3001);
                text.setToUid(1001);
                text.setMsgUuid("m-1");
                text.setCategory(10);
                text.setPeerAppId((short) 75);
                text.setChannel(session.getChannel());
                text.setSID("9001");
                out.println(new JSONObject().put("cmd", "send").put("to", 1001).put("type", TextMessage.class.getName())
                        .put("body", new Gson().toJson(text)));
                for (int i = 0; i < 100 && chatFragment.getUiMessageList().isEmpty(); i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals("Order is packed", ((TextMessage) chatFragment.getUiMessageList().get(0).getMessage()).getText());
                assertEquals(1, chatFragment.getListView().getAdapter().getCount());
                assertNotNull(chatFragment.getListView().getAdapter().getView(0, null, chatFragment.getListView()));
            }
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
