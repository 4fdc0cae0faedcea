/*
 * Stand-in for the IM long-link server (outside the app): a small TCP server on loopback only that carries
 * messages between the clients logged in to it, in LongLinkClient's line protocol (one JSON object a line).
 * The app reaches it through the IM host setting: a HostManager setting whose LVS TCP host is address().
 * A login with a uid and a token is accepted (code 0; else 401 and the link is closed); each sent message gets a
 * message id and the server time, which the sender is told in an acknowledgement ({"cmd":"ack"} with the message's
 * "uuid", "msgId", "sts" and code 0), and goes to its receiver, at once when online, else at the receiver's next
 * login. A read receipt ({"cmd":"opposite"}: the "msgIds" of a "channel" read, "to" their sender) goes to that sender
 * the same way, with the reader as "from".
 * It also answers, over HTTP on loopback, the IM APIs (im/...) under courierapi/, where the app sends them when the
 * compass host "Keeta.D.ProductUrl" is set to base() and no "i18n.infra.host" is given, and under api/, where it sends
 * them when "i18n.infra.host", the IM APIs' host, is base(): the session info a chat asks for when it opens
 * (im/d/v1/getUserConversationInfo): the server time, with the quick replies set with setQuickReplies ("commonMessage"), for a chat of a user,
 * a courier and an order all given (else code 1); and likewise the
 * merchant chat's (im/getUserToMerchantConversationInfo), for an order and a shop both given; and a chat's
 * batch translation (im/common/v1/batchTranslate): the texts with a translation set with setTranslation.
 * It keeps every message it carried and answers a chat's history (HistoryController.HISTORY_PATH; the app reaches it
 * when the IM API host, a UserDefinedSetting's httpUrl, is base()): of the messages between the asking user "u" and
 * the chat's "bs"."b" in its channel "chid" and "sid", those before the message id "id" (0: all), the latest "lm",
 * the oldest first; and the users'
 * name cards (VCardController.USER_VCARD_PATH): for each of the "uids" given a name with setUserName, its card; and
 * the groups' (GROUP_VCARD_PATH): for each of the "gids" given a name with setGroupName, its card.
 * A chat list deletion (/msg/api/chat/v3/chatlist/del for chats and groups, /msg/api/pub/v1/chatlist/del for public
 * accounts) is kept as it came (deletions()) and answered with the server time as "delTs".
 * The session info also carries the chat's order fields set with setChatInfo (title, deliveryTaskDTO,
 * courierBanner ...); the call channels of a waybill (im/rtc/getChannelList) are those set with
 * setCallChannels with the limits set with setCallLimits; a user's call account (im/rtc/getUserInfo: "userID" rider_ and the "mtUserId" asked,
 * with a "userSig" made for it, which issued() then knows); a waybill's call room and peers
 * (im/rtc/getRtcInfo) those set with setRtcInfo; the courier's order chats (im/batchGetCourierSession) those set with
 * setCourierSessions; an after-sale decision (/api/v1/order/aftersale/dispute, agreeReject), served on the courier
 * back end's host (serveAfterSale), is kept with its path (afterSaleRequests()).
 * A user's locale mark (/api/account/m/locale/mark, the form's userId, type, locale, region and systemLocale) is kept
 * with that user, the latest one (localeMark(userId)), and answered code 0 with the locale as data.
 * The home screen's activity modal (/api/courier/home/activityInfo) is the one set with setHomeActivity for the form's
 * commonChannelId, as JSON text (none: data null).
 */
package com.sankuai.xm.login;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.vcard.VCardController;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImServerStandIn implements Closeable {
    private final ServerSocket server;
    private final HttpServer http;
    private final Map<Long, PrintWriter> online = new HashMap<>();
    private final Map<Long, List<String>> waiting = new HashMap<>();
    private long nextMsgId = 1;
    /** Every message carried: sender, receiver, id, and the line sent to the receiver. */
    private final List<Object[]> carried = new ArrayList<>();
    private final Map<Long, String> userNames = new HashMap<>();
    private volatile List<String> quickReplies = new ArrayList<>();
    private final Map<String, String> translations = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<Long, String> groupNames = new HashMap<>();
    private final List<JSONObject> deletions = new ArrayList<>();
    private volatile JSONObject chatInfo = new JSONObject();
    private volatile List<String> callChannels = new ArrayList<>();
    private volatile org.json.JSONArray courierSessions = new org.json.JSONArray();
    private final List<JSONObject> afterSaleRequests = new java.util.concurrent.CopyOnWriteArrayList<>();
    private volatile JSONObject rtcInfo = new JSONObject();
    private final Map<String, Map<String, String>> localeMarks = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile int[] callLimits = {0, 0};
    private final Map<String, String> homeActivities = java.util.Collections.synchronizedMap(new HashMap<>());
    /** The call accounts' userSigs issued (user id to sig), which the call service's stand-in checks a sign-in by. */
    private static final Map<String, String> ISSUED = new java.util.concurrent.ConcurrentHashMap<>();

    public ImServerStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread link = new Thread(() -> serve(socket), "im-stand-in-link");
                    link.setDaemon(true);
                    link.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-stand-in");
        accept.setDaemon(true);
        accept.start();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        imApi("im/d/v1/getUserConversationInfo", exchange -> sessionInfo(exchange, "userDxUid", "courierDxUid", "orderViewId"));
        imApi("im/getUserToMerchantConversationInfo", exchange -> sessionInfo(exchange, "orderViewId", "shopId"));
        imApi("im/common/v1/batchTranslate", this::translate);
        http.createContext(HistoryController.HISTORY_PATH, this::history);
        http.createContext(VCardController.USER_VCARD_PATH, exchange -> cards(exchange, "uids", "uid", userNames));
        http.createContext(VCardController.GROUP_VCARD_PATH, exchange -> cards(exchange, "gids", "id", groupNames));
        http.createContext("/msg/api/chat/v3/chatlist/del", this::delete);
        http.createContext("/msg/api/pub/v1/chatlist/del", this::delete);
        imApi("im/rtc/getChannelList", json(exchange -> answerData(exchange,
                new JSONObject().put("channelList", new org.json.JSONArray(callChannels))
                        .put("callFailedCount", callLimits[0]).put("noAnswerCount", callLimits[1]))));
        imApi("im/rtc/getUserInfo", json(exchange -> {
            String user = exchange.getRequestURI().getQuery().replaceAll(".*mtUserId=([^&]*).*", "$1");
            String sig = Integer.toHexString(("sig" + user).hashCode());
            ISSUED.put("rider_" + user, sig);
            answerData(exchange, new JSONObject().put("userID", "rider_" + user).put("userSig", sig));
        }));
        imApi("im/rtc/getRtcInfo", json(exchange -> answerData(exchange, rtcInfo)));
        imApi("im/batchGetCourierSession", json(exchange -> answerData(exchange,
                new JSONObject().put("courierSessionDTO", courierSessions))));
        http.createContext("/api/account/m/locale/mark", json(exchange -> {
            Map<String, String> mark = form(exchange);
            localeMarks.put(mark.getOrDefault("userId", ""), mark);
            CourierServerStandIn.sendJson(exchange, new JSONObject().put("code", 0).put("data", mark.get("locale")));
        }));
        http.createContext("/api/courier/home/activityInfo", json(exchange -> CourierServerStandIn.sendJson(exchange,
                new JSONObject().put("code", 0).put("data", homeActivities.get(form(exchange).get("commonChannelId"))))));
        http.start();
    }

    /** The activity modal answered to the home screen's channel (commonChannelId). */
    public void setHomeActivity(String channelId, JSONObject activity) {
        homeActivities.put(channelId, activity.toString());
    }

    /** The latest locale mark of the user (its form fields: type, locale, region, systemLocale ...), or null. */
    public Map<String, String> localeMark(String userId) {
        return localeMarks.get(userId);
    }

    /** An IM API at the courier host's path (courierapi/...) and at the IM APIs' host's (api/...). */
    private void imApi(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext("/courierapi/" + path, handler);
        http.createContext("/api/" + path, handler);
    }

    /** The HTTP host to set for "Keeta.D.ProductUrl" or "i18n.infra.host", e.g. http://127.0.0.1:40124. */
    public String base() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** The server time when each of the named form fields is a positive id, else code 1. */
    private void sessionInfo(HttpExchange exchange, String... needed) throws IOException {
        Map<String, String> form = form(exchange);
        JSONObject answer = new JSONObject();
        try {
            boolean given = true;
            for (String field : needed) {
                given &= positive(form.get(field));
            }
            if (given) {
                JSONObject data = new JSONObject(chatInfo.toString());
                answer.put("code", 0).put("data", data.put("currentTime", System.currentTimeMillis())
                        .put("commonMessage", new org.json.JSONArray(quickReplies)));
            } else {
                answer.put("code", 1).put("msg", String.join(", ", needed) + " are needed");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        CourierServerStandIn.sendJson(exchange, answer);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(readAll(exchange), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** The texts of "msgTextList" (msgId and text) that have a translation into "systemLocale", translated. */
    private void translate(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JSONObject answer = new JSONObject();
        try {
            org.json.JSONArray asked = new org.json.JSONArray(form.getOrDefault("msgTextList", "[]"));
            org.json.JSONArray done = new org.json.JSONArray();
            for (int i = 0; i < asked.length(); i++) {
                JSONObject item = asked.getJSONObject(i);
                String translated = translations.get(form.get("systemLocale") + "\u0000" + item.optString("text"));
                if (translated != null) {
                    done.put(new JSONObject().put("msgId", item.opt("msgId")).put("text", translated));
                }
            }
            answer.put("code", 0).put("data", new JSONObject().put("successList", done));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        CourierServerStandIn.sendJson(exchange, answer);
    }

    /** The translation of a text into a locale, which the chat's batch translation answers. */
    public void setTranslation(String locale, String text, String translated) {
        translations.put(locale + "\u0000" + text, translated);
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        return body.toByteArray();
    }

    private static boolean positive(String id) {
        try {
            return id != null && Long.parseLong(id) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A page of the history of a chat between two users (see above). */
    private void history(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            JSONObject query = new JSONObject(new String(readAll(exchange), StandardCharsets.UTF_8));
            long user = query.optLong("u");
            JSONObject chat = query.getJSONObject("bs");
            long peer = chat.optLong("b");
            long before = query.optLong("id") > 0 ? query.optLong("id") : Long.MAX_VALUE;
            List<JSONObject> page = new ArrayList<>();
            synchronized (this) {
                for (Object[] message : carried) {
                    long from = (Long) message[0];
                    long to = (Long) message[1];
                    JSONObject line = new JSONObject((String) message[3]);
                    JSONObject body = new JSONObject(line.getString("body"));
                    if ((Long) message[2] < before && (from == user && to == peer || from == peer && to == user)
                            && body.optInt("channel") == chat.optInt("chid") && body.optString("sid").equals(chat.optString("sid"))) {
                        page.add(line);
                    }
                }
            }
            page = page.subList(Math.max(0, page.size() - query.optInt("lm", 20)), page.size());
            answer.put("rescode", 0).put("data", new JSONObject().put("msgs", new org.json.JSONArray(page)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        CourierServerStandIn.sendJson(exchange, answer);
    }

    /** An HTTP handler that may fail on its JSON. */
    private interface JsonHandler {
        void handle(HttpExchange exchange) throws IOException, JSONException;
    }

    private static com.sun.net.httpserver.HttpHandler json(JsonHandler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        };
    }

    /** Answers code 0 with the data. */
    private static void answerData(HttpExchange exchange, JSONObject data) throws IOException {
        try {
            CourierServerStandIn.sendJson(exchange, new JSONObject().put("code", 0).put("data", data));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The order fields a chat's session info carries besides the time and quick replies. */
    public void setChatInfo(JSONObject info) {
        chatInfo = info;
    }

    /** The call channels of every waybill, e.g. "phone", "audio". */
    public void setCallChannels(String... channels) {
        callChannels = Arrays.asList(channels);
    }

    /** How often an in-app call may fail to get through and go unanswered before the phone is used (0: no limit). */
    public void setCallLimits(int callFailedCount, int noAnswerCount) {
        callLimits = new int[] {callFailedCount, noAnswerCount};
    }

    /** A waybill's call room and peers (courierapi/im/rtc/getRtcInfo: "cuserID", "duserID", "roomId" ...). */
    public void setRtcInfo(JSONObject info) {
        rtcInfo = info;
    }

    /** Whether this back end issued the sig for the call account. */
    public static boolean issued(String userId, String sig) {
        return sig != null && sig.equals(ISSUED.get(userId));
    }

    /** The courier's order chats, each a session entry as the app reads it. */
    public void setCourierSessions(org.json.JSONArray sessions) {
        courierSessions = sessions;
    }

    /** Serves the after-sale decisions on the courier back end's host, where the app's RefundApi sends them. */
    public void serveAfterSale(CourierServerStandIn courier) {
        courier.context("/api/v1/order/aftersale/", json(exchange -> {
            afterSaleRequests.add(new JSONObject(new String(readAll(exchange), StandardCharsets.UTF_8))
                    .put("path", exchange.getRequestURI().getPath()));
            answerData(exchange, new JSONObject());
        }));
    }

    /** The after-sale decisions received, each its JSON body with its "path". */
    public List<JSONObject> afterSaleRequests() {
        return new ArrayList<>(afterSaleRequests);
    }

    /** The quick reply phrases a chat's session info hands the courier. */
    public void setQuickReplies(String... replies) {
        quickReplies = Arrays.asList(replies);
    }

    /** The name on the user's card. */
    public synchronized void setUserName(long uid, String name) {
        userNames.put(uid, name);
    }

    /** The name on the group's card. */
    public synchronized void setGroupName(long gid, String name) {
        groupNames.put(gid, name);
    }

    /** The cards of the ids the body lists under idsKey that have a name: {idKey, name}. */
    private void cards(HttpExchange exchange, String idsKey, String idKey, Map<Long, String> names) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            org.json.JSONArray ids = new JSONObject(new String(readAll(exchange), StandardCharsets.UTF_8)).getJSONArray(idsKey);
            org.json.JSONArray cards = new org.json.JSONArray();
            synchronized (this) {
                for (int i = 0; i < ids.length(); i++) {
                    String name = names.get(ids.getLong(i));
                    if (name != null) {
                        cards.put(new JSONObject().put(idKey, ids.getLong(i)).put("name", name));
                    }
                }
            }
            answer.put("rescode", 0).put("data", cards);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        CourierServerStandIn.sendJson(exchange, answer);
    }

    /** A chat list deletion: kept with its path, answered with the server time as delTs. */
    private void delete(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(new String(readAll(exchange), StandardCharsets.UTF_8));
            synchronized (this) {
                deletions.add(request.put("path", exchange.getRequestURI().getPath()));
            }
            answer.put("rescode", 0).put("data", new JSONObject().put("delTs", System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        CourierServerStandIn.sendJson(exchange, answer);
    }

    /** The chat list deletions received, each its JSON body with its "path". */
    public synchronized List<JSONObject> deletions() {
        return new ArrayList<>(deletions);
    }

    /** The LVS TCP host to set, e.g. 127.0.0.1:40123. */
    public String address() {
        return server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    private void serve(Socket socket) {
        long uid = 0;
        PrintWriter link = null;
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
            JSONObject login = new JSONObject(in.readLine());
            if (login.optLong("uid") <= 0 || login.optString("token").isEmpty()) {
                out.println(new JSONObject().put("cmd", "login").put("code", 401));
                return;
            }
            uid = login.getLong("uid");
            out.println(new JSONObject().put("cmd", "login").put("code", 0));
            synchronized (this) {
                online.put(uid, out);
                link = out;
                List<String> queued = waiting.remove(uid);
                if (queued != null) {
                    queued.forEach(out::println);
                }
            }
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject frame = new JSONObject(line);
                if ("send".equals(frame.optString("cmd"))) {
                    out.println(carry(uid, frame));
                } else if ("opposite".equals(frame.optString("cmd"))) {
                    deliver(frame.getLong("to"), new JSONObject().put("cmd", "opposite").put("from", uid)
                            .put("channel", frame.optInt("channel")).put("msgIds", frame.getJSONArray("msgIds")).toString());
                }
            }
        } catch (IOException | JSONException | NullPointerException e) {
            // the link ends
        } finally {
            synchronized (this) {
                // Another link of the same user that signed in since stays online.
                online.remove(uid, link);
            }
        }
    }

    /** Carries the message to its receiver; the sender's acknowledgement. */
    private synchronized JSONObject carry(long from, JSONObject frame) throws JSONException {
        long to = frame.getLong("to");
        long msgId = nextMsgId++;
        long sts = System.currentTimeMillis();
        String msg = new JSONObject().put("cmd", "msg").put("type", frame.getString("type"))
                .put("body", frame.getString("body")).put("msgId", msgId).put("sts", sts).toString();
        carried.add(new Object[] {from, to, msgId, msg});
        deliver(to, msg);
        return new JSONObject().put("cmd", "ack").put("uuid", frame.optString("uuid")).put("msgId", msgId)
                .put("sts", sts).put("code", 0);
    }

    private synchronized void deliver(long to, String msg) {
        PrintWriter receiver = online.get(to);
        if (receiver != null) {
            receiver.println(msg);
        } else {
            waiting.computeIfAbsent(to, k -> new ArrayList<>()).add(msg);
        }
    }

    @Override
    public void close() throws IOException {
        http.stop(0);
        server.close();
    }
}
