package com.sankuai.xm.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.network.setting.HostSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * The IM long link: one TCP connection to the IM server of the host setting (its LVS TCP host,
 * "host:port" or a host on the setting's port), one JSON object a line. It logs the user in
 * ({"cmd":"login"}, answered with a code, 0 for success), sends messages ({"cmd":"send"} with the
 * receiver and the message) and hands the messages the server carries to it ({"cmd":"msg"}) to the
 * IM client's message manager, which stores them, and those new to the device to the message listeners
 * of their channel, as received and unread (status 7). The server's acknowledgement of a sent message
 * ({"cmd":"ack"}: its uuid, server id and time, a code) goes to the message manager as the send's result; a
 * read receipt ({"cmd":"opposite"}: the ids of one's messages of a channel that the reader "from" has read) goes to the
 * IM client's receipt listeners; one's own receipts go out the same way, "to" the messages' sender.
 */
public final class LongLinkClient implements ConnectionClient {
    private final String host;
    private final int port;
    private static final Gson GSON = new Gson();
    private volatile Socket socket;
    private volatile PrintWriter out;

    public LongLinkClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** The link to the setting's TCP host, or null when the setting names none. */
    public static LongLinkClient of(HostSetting setting) {
        String lvs = setting.getLvsHost();
        if (TextUtils.isEmpty(lvs)) {
            return null;
        }
        int colon = lvs.lastIndexOf(':');
        return colon > 0 ? new LongLinkClient(lvs.substring(0, colon), Integer.parseInt(lvs.substring(colon + 1)))
                : new LongLinkClient(lvs, setting.getPort());
    }

    @Override
    public void login(long uid, String token, String loginParam) {
        Thread thread = new Thread(() -> run(uid, token, loginParam), "im-long-link");
        thread.setDaemon(true);
        thread.start();
    }

    private void run(long uid, String token, String loginParam) {
        status(ConnectStatus.CONNECTING);
        boolean authFailed = false;
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host, port), 15000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
            writer.println(new JSONObject().put("cmd", "login").put("uid", uid).put("token", token)
                    .put("param", loginParam == null ? "" : loginParam));
            String line = in.readLine();
            int code = line == null ? -1 : new JSONObject(line).optInt("code", -1);
            if (code != 0) {
                authFailed = true;
                for (IMClient.ConnectListener listener : listeners()) {
                    listener.onAuthError(code);
                }
                return;
            }
            socket = s;
            out = writer;
            IMClient.getInstance().setUid(uid);
            for (IMClient.ConnectListener listener : listeners()) {
                listener.onConnected(uid, token, "", "");
            }
            status(ConnectStatus.CONNECTED);
            while ((line = in.readLine()) != null) {
                try {
                    JSONObject frame = new JSONObject(line);
                    if ("msg".equals(frame.optString("cmd"))) {
                        receive(frame);
                    } else if ("ack".equals(frame.optString("cmd"))) {
                        IMClient.getInstance().getMessageManager().handleSendResult(frame.optInt("code", -1),
                                frame.optLong("msgId"), frame.optLong("sts"), frame.optString("uuid"));
                    } else if ("opposite".equals(frame.optString("cmd"))) {
                        receiveOpposite(frame);
                    }
                } catch (JSONException | ClassNotFoundException | com.google.gson.JsonParseException e) {
                    // this frame is skipped; the link stays
                }
            }
        } catch (IOException | JSONException e) {
            // the link is lost: told below
        } finally {
            socket = null;
            out = null;
            status(authFailed ? ConnectStatus.AUTH_FAILED : ConnectStatus.DISCONNECTED);
        }
    }

    /** A message as the IM server carries it: its class ("type"), its JSON ("body"), its id and server time; unread (7). */
    public static Message2 decode(JSONObject frame) throws JSONException, ClassNotFoundException {
        Class<? extends Message2> type = Class.forName(frame.getString("type")).asSubclass(Message2.class);
        Message2 message = GSON.fromJson(frame.getString("body"), type);
        message.setMsgId(frame.optLong("msgId"));
        message.setSts(frame.optLong("sts"));
        message.setMsgStatus(7);
        return message;
    }

    private void receive(JSONObject frame) throws JSONException, ClassNotFoundException {
        Message2 message = decode(frame);
        java.util.List<Message2> received = IMClient.getInstance().getMessageManager()
                .handleReceivedMessages(1, Collections.singletonList(message));
        if (received.isEmpty()) {
            return;
        }
        for (IMClient.MessageListener listener : IMClient.getInstance().getListeners(IMClient.MessageListener.class, message.getChannel())) {
            listener.onReceived(received, false);
        }
    }

    /** The messages of a read receipt: each read message's id, in the chat with the reader. */
    private static void receiveOpposite(JSONObject frame) throws JSONException {
        org.json.JSONArray ids = frame.getJSONArray("msgIds");
        java.util.List<Message2> read = new java.util.ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            Message2 message = new com.sankuai.xm.im.message.bean.UnknownTypeMessage();
            message.setMsgId(ids.getLong(i));
            message.setChatId(frame.getLong("from"));
            message.setChannel((short) frame.optInt("channel"));
            read.add(message);
        }
        for (IMClient.ReceiveOppositeListener listener : IMClient.getInstance().getListeners(IMClient.ReceiveOppositeListener.class, (short) -1)) {
            listener.onReceiveOpposite(read, true);
        }
    }

    @Override
    public synchronized void logout() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
    }

    @Override
    public synchronized int send(Message2 message) {
        PrintWriter writer = out;
        if (writer == null) {
            return IMClient.ERROR_NO_CONNECTION;
        }
        try {
            writer.println(new JSONObject().put("cmd", "send").put("to", message.getToUid()).put("uuid", message.getMsgUuid())
                    .put("type", message.getClass().getName()).put("body", GSON.toJson(message)));
        } catch (JSONException e) {
            return IMClient.ERROR_INVALID_MESSAGE;
        }
        return writer.checkError() ? IMClient.ERROR_NO_CONNECTION : 0;
    }

    @Override
    public synchronized int sendOpposite(long to, short channel, java.util.List<Long> msgIds) {
        PrintWriter writer = out;
        if (writer == null) {
            return IMClient.ERROR_NO_CONNECTION;
        }
        try {
            writer.println(new JSONObject().put("cmd", "opposite").put("to", to).put("channel", channel)
                    .put("msgIds", new org.json.JSONArray(msgIds)));
        } catch (JSONException e) {
            return IMClient.ERROR_INVALID_MESSAGE;
        }
        return writer.checkError() ? IMClient.ERROR_NO_CONNECTION : 0;
    }

    @Override
    public boolean isConnected() {
        return out != null;
    }

    private static Iterable<IMClient.ConnectListener> listeners() {
        return IMClient.getInstance().getListeners(IMClient.ConnectListener.class, (short) -1);
    }

    private static void status(ConnectStatus status) {
        for (IMClient.ConnectListener listener : listeners()) {
            listener.onStatusChanged(status);
        }
    }
}
