package com.sankuai.sailor.oversea.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.init.ImConnectionManager;
import com.sankuai.sailor.oversea.im.init.ImInitTask;
import com.sankuai.sailor.oversea.im.init.ImSessionStarter;
import com.sankuai.waimai.router.Router;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.login.ImServerStandIn;
import com.sankuai.xm.network.setting.HostManager;
import com.sankuai.xm.network.setting.NetworkEnv;
import com.sankuai.xm.network.setting.UserDefinedSetting;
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
 * The rider-customer chat opened from the app's route: impage asks the IM server for the session info and opens the
 * chat screen of that order's session; there a typed message sent with the send button goes over the long link to the
 * customer and joins the list, and the customer's reply joins it too; the chat opened again shows both from the
 * message database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ImPageFlowTest {

    @Test
    public void impageRouteOpensTheChatScreenThatSends() throws Exception {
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
            SessionFragment chatFragment = (SessionFragment) screen.getSupportFragmentManager().getFragments().get(0);
            assertTrue(chatFragment.isResumed());

            UserDefinedSetting setting = new UserDefinedSetting();
            setting.setLvsTcpUrl(server.address());
            HostManager.getInstance().settingsByEnv.put(NetworkEnv.ENV_RELEASE, setting);
            new ImInitTask().execute(activity.getApplication());
            User user = new User();
            user.id = 1001L;
            user.userId = "1001";
            user.token = "t-1001";
            PassportStorage.saveLoginState(user, 1);
            for (int i = 0; i < 100 && (LoginManager.getToken().isEmpty() || !XmUiKit.isConnected()); i++) {
                if (LoginManager.getToken().isEmpty()) {
                    // A start task reading the empty user store at the same moment writes it back empty.
                    PassportStorage.saveLoginState(user, 1);
                }
                ImConnectionManager.connect(null);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            try (Socket customer = new Socket("127.0.0.1", Integer.parseInt(server.address().split(":")[1]))) {
                PrintWriter out = new PrintWriter(customer.getOutputStream(), true);
                BufferedReader in = new BufferedReader(new InputStreamReader(customer.getInputStream()));
                out.println(new JSONObject().put("cmd", "login").put("uid", 2001).put("token", "c"));
                in.readLine();
                EditText input = ((DefaultSendPanelAdapter) chatFragment.sendPanelAdapterBase).getInputEditorPlugin().getEditText();
                input.setText("At the door");
                screen.findViewById(ViewIdRes.send_btn).performClick();
                JSONObject body = new JSONObject(new JSONObject(in.readLine()).getString("body"));
                assertEquals("At the door", body.getString("text"));
                assertEquals("", input.getText().toString());
                // The customer's reply in the same session joins the list after the sent message.
                body.put("fromUid", 2001).put("toUid", 1001).put("msgUuid", "r-1").put("text", "Thanks");
                out.println(new JSONObject().put("cmd", "send").put("to", 1001)
                        .put("type", TextMessage.class.getName()).put("body", body.toString()));
                for (int i = 0; i < 100 && chatFragment.getUiMessageList().size() < 2; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals("Thanks", ((TextMessage) chatFragment.getUiMessageList().get(1).getMessage()).getText());
            }
            // Opened again, the chat shows both messages from the message database.
            SessionActivity again = Robolectric.buildActivity(SessionActivity.class, chat).setup().get();
            SessionFragment history = (SessionFragment) again.getSupportFragmentManager().getFragments().get(0);
            for (int i = 0; i < 100 && history.getUiMessageList().size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("At the door", ((TextMessage) history.getUiMessageList().get(0).getMessage()).getText());
            assertEquals("Thanks", ((TextMessage) history.getUiMessageList().get(1).getMessage()).getText());
        }
    }
}
