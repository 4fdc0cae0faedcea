package com.sankuai.xm.im.bridge.business.proto.im;

import com.google.gson.Gson;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.ChatMessage2;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.network.setting.NetworkEnv;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON form of the web IM bridge (dxsdk.*): a message is its fields by name (msgType picks its class, as the
 * SDK's message types do); a session is named by uid (the chat), peerUid, peerAppId, channelId, sessionType (chat,
 * groupchat, pubchat) and sid.
 */
public final class ImParamParser {
    private static final Gson GSON = new Gson();

    private ImParamParser() {
    }

    /** The page gets the SDK's own error codes. */
    public static int convertErrorCode(int code) {
        return code;
    }

    /** Group chats (2) have no peer app: a message to one names none. */
    public static boolean ignoresPeerAppId(int category) {
        return category == 2;
    }

    /** The channel the call names (channelId); -1, all channels, when it names none. */
    public static short parseChannel(JSONObject params) {
        return (short) params.optInt("channelId", -1);
    }

    /** The category the call names: category, else its sessionType's. */
    public static int parseCategory(JSONObject params) {
        return params.has("category") ? params.optInt("category") : toSessionCategory(params.optString("sessionType"));
    }

    public static int parseSubCategory(JSONObject params) {
        return params.optInt("subCategory", 0);
    }

    /** The session the call names; null when it names no chat (uid). */
    public static SessionId parseSessionId(JSONObject params) {
        long chatId = params.optLong("uid");
        if (chatId <= 0) {
            return null;
        }
        return SessionId.obtainWithSid(chatId, params.optLong("peerUid"), parseCategory(params),
                (short) params.optInt("peerAppId"), (short) params.optInt("channelId"), params.optString("sid", ""));
    }

    /** The message of the JSON, of the class of its msgType; null for a type the SDK does not know. */
    public static ChatMessage2 parseMessage(JSONObject json) {
        if (json == null) {
            return null;
        }
        Class<? extends Message2> type = IMClient.getInstance().getMessageManager().getMessageHandler(json.optInt("msgType"));
        if (type == null || !ChatMessage2.class.isAssignableFrom(type)) {
            return null;
        }
        return (ChatMessage2) GSON.fromJson(json.toString(), type);
    }

    /** The messages of the array that parse (parseMessage). */
    public static ArrayList parseMessages(JSONArray array) {
        ArrayList<ChatMessage2> messages = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            ChatMessage2 message = parseMessage(array.optJSONObject(i));
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    public static JSONObject messageToJson(Message2 message) throws JSONException {
        return new JSONObject(GSON.toJson(message));
    }

    public static JSONArray messagesToJson(List messages) throws JSONException {
        JSONArray array = new JSONArray();
        for (Object message : messages) {
            array.put(messageToJson((Message2) message));
        }
        return array;
    }

    /** Each session: its name (as parseSessionId reads it), unread count, version and latest message. */
    public static JSONArray sessionsToJson(List sessions) throws JSONException {
        JSONArray array = new JSONArray();
        for (Object item : sessions) {
            SessionEntry session = (SessionEntry) item;
            SessionId id = session.getSessionId();
            JSONObject json = new JSONObject();
            json.put("uid", String.valueOf(id.getChatId()));
            json.put("peerUid", String.valueOf(id.getPeerUid()));
            json.put("category", id.getCategory());
            json.put("peerAppId", id.getPeerAppId());
            json.put("channelId", id.getChannel());
            json.put("sid", id.getSid());
            json.put("unread", session.getUnRead());
            json.put("version", session.getVersion());
            if (session.getMessage() != null) {
                json.put("message", messageToJson(session.getMessage()));
            }
            array.put(json);
        }
        return array;
    }

    /** The category of a session type (MessageUtils.pushChatTypeToCategory). */
    public static int toSessionCategory(String sessionType) {
        return MessageUtils.pushChatTypeToCategory(sessionType);
    }

    /** A download's type names the IM folder of that message type (IMClient.getMediaFolder): the same number. */
    public static int toMessageType(int downloadType) {
        return downloadType;
    }

    public static int toFileType(int msgType) {
        return msgType;
    }

    /** envType 1 staging, 2 test, any other release. */
    public static NetworkEnv toNetworkEnv(int envType) {
        return envType == 1 ? NetworkEnv.ENV_STAGING : envType == 2 ? NetworkEnv.ENV_TEST : NetworkEnv.ENV_RELEASE;
    }

    /** The card type of a page's type: group 2, pub 3, any other a user's (1). */
    public static short toVCardType(String type) {
        return (short) ("group".equals(type) ? 2 : "pub".equals(type) ? 3 : 1);
    }

    /** Each tag: its id and, for a session's, the session (as sessionsToJson gives it). */
    public static JSONArray specialTagsToJson(List tags) throws JSONException {
        JSONArray array = new JSONArray();
        for (Object item : tags) {
            com.sankuai.xm.imextra.service.chatpresent.SpecialTag tag = (com.sankuai.xm.imextra.service.chatpresent.SpecialTag) item;
            JSONObject json = new JSONObject().put("tagId", tag.tagId);
            if (tag.target instanceof SessionEntry) {
                json.put("session", sessionsToJson(java.util.Collections.singletonList(tag.target)).get(0));
            }
            array.put(json);
        }
        return array;
    }
}
