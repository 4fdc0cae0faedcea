package com.sankuai.sailor.oversea.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dianping.base.push.pushservice.PushPreferences;
import com.google.gson.Gson;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.push.IMBridgeActivity;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.login.ImServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM SDK in the started app: the start initialises the IM client, push tokens reach it, and on the IM host
 * setting of the long-link stand-in a courier chats with a customer: the customer's reply shows the IM notification,
 * and both messages are kept in the message database, where the session list shows the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ImFlowTest {
    private Application app;
    private ImServerStandIn server;

    @Before
    public void imStartsWithTheApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ImFlowSetup.awaitStart();
        Thread.sleep(300);
    }

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void pushTokenReachesTheImClient() {
        PushPreferences.getInstance(app).putString("pushToken", "token-7");
        app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_TOKEN"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-7", IMClient.getInstance().getPushManager().getPushToken());
    }

    @Test
    public void courierAndCustomerChatOverTheLongLink() throws Exception {
        server = new ImServerStandIn();
        ImFlowSetup.signIn(app, server);
        try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
            TextMessage sent = ImFlowSetup.text(1001, 2001, "u-1", "On my way");
            assertEquals(0, IMClient.getInstance().sendMessage(sent));
            assertTrue(customer.in.readLine().contains("On my way"));

            TextMessage reply = ImFlowSetup.text(2001, 1001, "r-1", "Thanks");
            reply.setFromName("Ana");
            customer.sendText(new Gson().toJson(reply));
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            ImFlowSetup.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("Thanks", shadowOf(notification).getContentText().toString());
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(IMBridgeActivity.class.getName(), open.getComponent().getClassName());
            assertNotNull(app.getPackageManager().resolveActivity(open, 0));

            // The messages are in the message database, read back in the order sent; a message that comes again
            // is dropped, so the session list shows the chat with two unread replies, the latest last.
            customer.sendText(new Gson().toJson(reply));
            reply.setText("See you");
            reply.setMsgUuid("r-2");
            customer.sendText(new Gson().toJson(reply));
            ImFlowSetup.waitFor(() -> ImFlowTest.<Message2>query(c -> IMClient.getInstance().getLocalMessages(SessionId.obtain(reply), 0, 0, 20, c)).size() == 3);
            List<Message2> stored = ImFlowTest.<Message2>query(c -> IMClient.getInstance().getLocalMessages(SessionId.obtain(reply), 0, 0, 20, c));
            assertEquals("On my way", ((TextMessage) stored.get(0)).getText());
            assertEquals("Thanks", ((TextMessage) stored.get(1)).getText());
            List<SessionEntry> sessions = ImFlowTest.<SessionEntry>query(c -> IMClient.getInstance().getSessions((short) -1, c));
            assertEquals(1, sessions.size());
            assertEquals("See you", sessions.get(0).getSummary());
            assertEquals(2, sessions.get(0).getUnRead());

            // Reading the session clears its unread count: the callback hears how many were unread.
            List<Integer> cleared = ImFlowTest.<Integer>read(c -> IMClient.getInstance().readSessions(
                    java.util.Collections.singletonList(SessionId.obtain(reply)), c));
            assertEquals(java.util.Collections.singletonList(2), cleared);
            sessions = ImFlowTest.<SessionEntry>query(c -> IMClient.getInstance().getSessions((short) -1, c));
            assertEquals(0, sessions.get(0).getUnRead());
        }
    }

    @Test
    public void aMessageOfAKindTheAppDoesNotKnowLeavesTheLinkUp() throws Exception {
        server = new ImServerStandIn();
        ImFlowSetup.signIn(app, server);
        try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
            customer.out.println(new org.json.JSONObject().put("cmd", "send").put("to", 1001)
                    .put("type", "com.sankuai.xm.im.message.bean.StickerMessage").put("body", "{}"));
            TextMessage reply = ImFlowSetup.text(2001, 1001, "r-9", "Where are you?");
            customer.sendText(new Gson().toJson(reply));
            ImFlowSetup.waitFor(() -> ImFlowTest.<Message2>query(c -> IMClient.getInstance().getLocalMessages(SessionId.obtain(reply), 0, 0, 20, c))
                    .stream().anyMatch(m -> "r-9".equals(m.getMsgUuid())));
            assertTrue(IMClient.getInstance().getConnectionClient().isConnected());
        }
    }

    /** The value a call hands its session callback, as a list (empty on failure). */
    private static <T> List<T> read(java.util.function.Consumer<com.sankuai.xm.im.SessionCallback<T>> call) throws Exception {
        List<T> result = new ArrayList<>();
        query(c -> call.accept(new com.sankuai.xm.im.SessionCallback<T>() {
            @Override
            public void onSuccess(T data) {
                c.onSuccess(java.util.Collections.singletonList(data));
            }

            @Override
            public void onFailure(int code, String reason) {
                c.onFailure(code, reason);
            }
        })).forEach(item -> result.add((T) item));
        return result;
    }

    /** The list a query hands its callback (empty on failure). */
    private static <T> List<T> query(java.util.function.Consumer<Callback<List<T>>> call) throws Exception {
        List<T> result = new ArrayList<>();
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        call.accept(new Callback<List<T>>() {
            @Override
            public void onSuccess(List<T> data) {
                result.addAll(data);
                done.countDown();
            }

            @Override
            public void onFailure(int code, String reason) {
                done.countDown();
            }
        });
        done.await(5, java.util.concurrent.TimeUnit.SECONDS);
        return result;
    }

}
