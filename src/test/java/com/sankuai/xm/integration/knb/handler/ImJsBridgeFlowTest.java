package com.sankuai.xm.integration.knb.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.sankuai.sailor.baseadapter.knb.KNBTransparentWebViewActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.login.ImServerStandIn;
import com.sankuai.xm.network.setting.HostManager;
import com.sankuai.xm.network.setting.UserDefinedSetting;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/**
 * A web page in the app's web container calls the IM SDK through the dxsdk.* bridge (the service table's handlers,
 * ImJsBridge) while courier 1001 is signed in on the IM server stand-in and chats with customer 2001: the page reads
 * the session list, the chat's history and a message by its id, sends a message, and sends the courier's read receipt, which the server
 * relays to the customer; it reads a group's card; it sends a group read receipt, which another
 * page hears sent (dxsdk.groupOpposite); it updates a stored message; it deletes the chat with its messages; it cleans its channel's
 * chats.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ImJsBridgeFlowTest {
    private static final String CHAT = "\"uid\":2001,\"sessionType\":\"chat\",\"channelId\":1056,\"sid\":\"9001\"";

    private ImServerStandIn server;
    private ImFlowSetup.Peer customer;
    private ShadowWebView page;
    private int calls;

    @Before
    public void courierChatsWithCustomer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImFlowSetup.awaitStart();
        server = new ImServerStandIn();
        ImFlowSetup.signIn(app, server);
        customer = new ImFlowSetup.Peer(server, 2001, "c");
        page = openPage("https://courier.example/im");
    }

    @After
    public void stop() throws Exception {
        customer.close();
        server.close();
    }

    @Test
    public void pageReadsTheSessionListAndHistory() throws Exception {
        long msgId = customerSays("Thanks");
        JSONObject sessions = call("dxsdk.getSessionList", "{}", "cb_list");
        JSONObject session = sessions.getJSONArray("sessions").getJSONObject(0);
        assertEquals("2001", session.getString("uid"));
        assertEquals(1, session.getInt("unread"));
        assertEquals("Thanks", session.getJSONObject("message").getString("text"));

        JSONObject history = call("dxsdk.getMessages", "{" + CHAT + ",\"queryType\":\"local\"}", "cb_history");
        JSONArray messages = history.getJSONArray("messages");
        JSONObject latest = messages.getJSONObject(messages.length() - 1);
        assertEquals("Thanks", latest.getString("text"));
        assertEquals(msgId, latest.getLong("msgId"));

        JSONObject byId = call("dxsdk.getMessageByUUID", "{\"mid\":\"" + msgId + "\",\"sessionType\":\"chat\"}", "cb_mid");
        assertEquals(msgId, byId.getJSONObject("message").getLong("msgId"));
    }

    @Test
    public void pageSendsAMessageAndHearsItSent() throws Exception {
        post("dxsdk.sendMessage", "{\"msgType\":1,\"text\":\"On my way\",\"toUid\":2001,"
                + "\"category\":1,\"channel\":1056,\"sid\":\"9001\"}", "cb_send");
        JSONObject received = new JSONObject(customer.nextMessage());
        assertEquals("On my way", new JSONObject(received.getString("body")).getString("text"));
        // The answer (the message) comes first; the server's acknowledgement follows as the call's action.
        ImFlowSetup.waitFor(() -> page.getLastEvaluatedJavascript().contains("dxsdk.messagesStatusChange"));
        JSONObject status = lastAnswer("cb_send");
        assertEquals("action", status.getString("status"));
        JSONObject sent = status.getJSONObject("detail").getJSONObject("message");
        assertEquals(5, sent.getInt("msgStatus"));
        assertEquals(received.getLong("msgId"), sent.getLong("msgId"));
        assertEquals("On my way", sent.getString("text"));
    }

    @Test
    public void pageSendsTheCouriersReadReceipt() throws Exception {
        long msgId = customerSays("Thanks");
        call("dxsdk.sendPersonOpposite", "{" + CHAT + ",\"messages\":[{\"msgType\":1,\"msgId\":" + msgId + "}]}",
                "cb_read");
        JSONObject receipt = new JSONObject(customer.nextMessage());
        assertEquals("opposite", receipt.getString("cmd"));
        assertEquals(1001, receipt.getLong("from"));
        assertEquals(msgId, receipt.getJSONArray("msgIds").getLong(0));
    }

    @Test
    public void pageReadsAGroupsCard() throws Exception {
        UserDefinedSetting setting = (UserDefinedSetting) HostManager.getInstance().getSetting();
        String apiHost = setting.getApiUrl();
        setting.setHttpUrl(server.base());
        server.setGroupName(5001, "Night riders");
        try {
            JSONObject card = call("dxsdk.getVcard", "{\"uid\":\"5001\",\"type\":\"group\"}", "cb_card").getJSONObject("vcard");
            assertEquals("5001", card.getString("uid"));
            assertEquals("Night riders", card.getString("name"));
        } finally {
            setting.setHttpUrl(apiHost);
        }
    }

    @Test
    public void pageUpdatesAStoredMessageAndDeletesTheChat() throws Exception {
        long msgId = customerSays("Thanks");
        JSONArray stored = call("dxsdk.getMessages", "{" + CHAT + ",\"queryType\":\"local\"}", "cb_history")
                .getJSONArray("messages");
        JSONObject message = stored.getJSONObject(stored.length() - 1).put("text", "Thanks, see you");
        JSONObject updated = call("dxsdk.updateLocalMessage", message.toString(), "cb_update").getJSONObject("message");
        assertEquals("Thanks, see you", updated.getString("text"));
        assertEquals(msgId, updated.getLong("msgId"));
        JSONArray messages = call("dxsdk.getMessages", "{" + CHAT + ",\"queryType\":\"local\"}", "cb_history")
                .getJSONArray("messages");
        assertEquals("Thanks, see you", messages.getJSONObject(messages.length() - 1).getString("text"));
        JSONObject session = call("dxsdk.getSessionList", "{}", "cb_list").getJSONArray("sessions").getJSONObject(0);
        assertEquals("Thanks, see you", session.getJSONObject("message").getString("text"));

        UserDefinedSetting setting = (UserDefinedSetting) HostManager.getInstance().getSetting();
        String apiHost = setting.getApiUrl();
        setting.setHttpUrl(server.base());
        try {
            call("dxsdk.deleteSession", "{" + CHAT + ",\"shouldDeleteMessage\":true}", "cb_delete");
        } finally {
            setting.setHttpUrl(apiHost);
        }
        JSONObject deletion = server.deletions().get(0);
        assertEquals("/msg/api/chat/v3/chatlist/del", deletion.getString("path"));
        assertTrue(deletion.getBoolean("isCleanMsg"));
        JSONObject chat = deletion.getJSONArray("bs").getJSONObject(0);
        assertEquals(2001, chat.getLong("b"));
        assertEquals(0, chat.getInt("g"));
        assertEquals(1056, chat.getInt("chid"));
        assertEquals(0, call("dxsdk.getSessionList", "{}", "cb_list").getJSONArray("sessions").length());
        JSONObject history = call("dxsdk.getMessages", "{" + CHAT + ",\"queryType\":\"local\"}", "cb_history");
        assertEquals(0, history.getJSONArray("messages").length());
    }

    @Test
    public void pageSendsAGroupReadReceiptAndAnotherHearsItSent() throws Exception {
        ShadowWebView listening = page;
        post("dxsdk.registerDXSDKEvent", "{\"action\":\"dxsdk.groupOpposite\",\"channelId\":1056,"
                + "\"idIMEvent\":\"group\"}", "cb_group");
        assertEquals("success", lastAnswer("cb_group").getString("status"));
        page = openPage("https://courier.example/group");
        call("dxsdk.sendGroupOpposite", "{\"uid\":5001,\"sessionType\":\"groupchat\",\"channelId\":1056,"
                + "\"messages\":[{\"msgType\":1,\"msgId\":77,\"fromUid\":2001}]}", "cb_gread");
        JSONObject receipt = new JSONObject(customer.nextMessage());
        assertEquals("opposite", receipt.getString("cmd"));
        assertEquals(1001, receipt.getLong("from"));
        assertEquals(77, receipt.getJSONArray("msgIds").getLong(0));
        page = listening;
        ImFlowSetup.waitFor(() -> page.getLastEvaluatedJavascript().contains("dxsdk.groupOpposite"));
        JSONObject event = lastAnswer("cb_group");
        assertEquals("action", event.getString("status"));
        assertEquals(0, event.getJSONObject("detail").getInt("status"));
        assertEquals(77, event.getJSONObject("detail").getJSONArray("opposites").getJSONObject(0).getLong("msgId"));
    }

    @Test
    public void pageCleansTheChatsOfItsChannel() throws Exception {
        customerSays("Thanks");
        call("dxsdk.cleanSessions", "{\"channelIds\":[1056],\"sessionTypes\":[\"chat\"],\"cleanTs\":"
                + System.currentTimeMillis() + "}", "cb_clean");
        assertEquals(0, call("dxsdk.getSessionList", "{}", "cb_list").getJSONArray("sessions").length());
        JSONObject history = call("dxsdk.getMessages", "{" + CHAT + ",\"queryType\":\"local\"}", "cb_history");
        assertEquals(0, history.getJSONArray("messages").length());
    }

    /** The customer's text reaches the courier and is stored; its server id. */
    private long customerSays(String text) throws Exception {
        TextMessage message = ImFlowSetup.text(2001, 1001, "r-1", text);
        customer.sendText(new Gson().toJson(message));
        long msgId = new JSONObject(customer.in.readLine()).getLong("msgId");
        ImFlowSetup.waitFor(() -> call("dxsdk.getSessionList", "{}", "cb_wait").getJSONArray("sessions").length() == 1);
        return msgId;
    }

    /** Posts the call as the page's bridge script does. */
    private void post(String method, String args, String callbackId) throws Exception {
        Object bridge = page.getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "{\"method\":\"" + method + "\",\"args\":" + args + ",\"callbackId\":\"" + callbackId + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts the call and waits for its answer; fails on a failed answer. */
    private JSONObject call(String method, String args, String name) throws Exception {
        String callbackId = name + "_" + (++calls);
        post(method, args, callbackId);
        ImFlowSetup.waitFor(() -> page.getLastEvaluatedJavascript() != null
                && page.getLastEvaluatedJavascript().contains("\"" + callbackId + "\""));
        JSONObject answer = lastAnswer(callbackId);
        assertTrue(answer.toString(), "success".equals(answer.getString("status")));
        return answer;
    }

    /** The answer the page last got: the event's detail, dispatched under the call's callback id. */
    private JSONObject lastAnswer(String callbackId) throws Exception {
        String js = page.getLastEvaluatedJavascript();
        String prefix = "new window.CustomEvent(\"" + callbackId + "\", ";
        int start = js.indexOf(prefix) + prefix.length();
        return new JSONObject(js.substring(start, js.lastIndexOf("))")));
    }

    private static ShadowWebView openPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode(url)));
        KNBTransparentWebViewActivity activity =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) activity.getWebView().getView());
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
