package com.sankuai.xm.im.bridge.business.proto.im;

import android.media.MediaPlayer;

import com.google.gson.Gson;
import com.sankuai.xm.base.callback.ValueCallback2;
import com.sankuai.xm.base.voicemail.VoicemailPayload;
import com.sankuai.xm.base.voicemail.VoicemailRecord;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.api.MessageApi;
import com.sankuai.xm.im.message.opposite.GroupOppositeController;
import com.sankuai.xm.im.message.opposite.OppositeController;
import com.sankuai.xm.im.message.opposite.PubOppositeController;
import com.sankuai.xm.im.transfer.download.DownloadTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * Makes the IM listeners behind the web bridge's events (dxsdk.* publishers): each hands its publisher the event's
 * detail as JSON, messages and sessions in the form of the bridge's answers (ImParamParser), other values by their
 * fields.
 */
public final class ImProtoFactory {
    private static final Gson GSON = new Gson();

    private ImProtoFactory() {
    }

    /** The page keeps no message filter of its own (no line says what one holds): none is registered. */
    public static MessageListRequest createMessageFilter(ResultCallback publisher) {
        return null;
    }

    /** The page keeps no message cache of its own (no line says what one holds): none is registered. */
    public static MessageListCursor createMessageCache(ResultCallback publisher) {
        return null;
    }

    /** dxsdk.messages: {messages, sync}. */
    public static IMClient.MessageListener createMessageListener(ResultCallback publisher) {
        return (list, sync) -> publish(publisher, "messages", messages(list), "sync", sync);
    }

    /** dxsdk.messagesStatusChange: {messages}, each message's uuid and status. */
    public static IMClient.MessageStatusListener createMessageStatusListener(ResultCallback publisher) {
        return list -> publish(publisher, "messages", list);
    }

    /** dxsdk.sessionsChange: {changeType: 1 changed, 2 deleted, sessions}. */
    public static IMClient.SessionChangeListener createSessionListener(ResultCallback publisher) {
        return new IMClient.SessionChangeListener() {
            @Override
            public void onSessionsChanged(List list) {
                publish(publisher, "changeType", 1, "sessions", sessions(list));
            }

            @Override
            public void onSessionsDeleted(List list) {
                publish(publisher, "changeType", 2, "sessions", sessions(list));
            }
        };
    }

    /** dxsdk.sessionExtensionChange: {extension}. */
    public static ValueCallback2 createSessionExtensionListener(ResultCallback publisher) {
        return value -> publish(publisher, "extension", value);
    }

    /** dxsdk.loginStatus: {status}, the connection's status (CONNECTED ...), or LOGOFF, KICKED_OUT. */
    public static IMClient.LoginListener createLoginListener(ResultCallback publisher) {
        return new IMClient.LoginListener() {
            @Override
            public void onKickedOut(int reason, long uid) {
                publish(publisher, "status", "KICKED_OUT", "reason", reason);
            }

            @Override
            public void onLogoff(boolean offline) {
                publish(publisher, "status", "LOGOFF");
            }

            @Override
            public void onStatusChanged(ConnectStatus status) {
                publish(publisher, "status", status.name());
            }

            @Override
            public void onAuthError(int code) {
                publish(publisher, "status", ConnectStatus.AUTH_FAILED.name(), "code", code);
            }

            @Override
            public void onConnected(long uid, String token, String deviceId, String cookie) {
                publish(publisher, "status", ConnectStatus.CONNECTED.name(), "uid", uid);
            }
        };
    }

    /** dxsdk.personOpposite: {readMessages, unreadMessages}, or {configChanged}. */
    public static OppositeController.OnOppositeChangeListener createOppositeListener(ResultCallback publisher) {
        return new OppositeController.OnOppositeChangeListener() {
            @Override
            public void onOppositeChanged(List added, List removed) {
                publish(publisher, "readMessages", messages(added),
                        "unreadMessages", messages(removed));
            }

            @Override
            public void onOppositeConfigChanged() {
                publish(publisher, "configChanged", true);
            }
        };
    }

    /** dxsdk.groupOpposite: {opposites}, {status, opposites} for one's own sent, or {configChanged}. */
    public static GroupOppositeController.OnGroupOppositeChangeListener createGroupOppositeListener(ResultCallback publisher) {
        return new GroupOppositeController.OnGroupOppositeChangeListener() {
            @Override
            public void onOppositeConfigChanged() {
                publish(publisher, "configChanged", true);
            }

            @Override
            public void onReceiveOppositeInfo(List opposites) {
                publish(publisher, "opposites", opposites);
            }

            @Override
            public void onSendOppositeRes(int status, List opposites) {
                publish(publisher, "status", status, "opposites", opposites);
            }
        };
    }

    /** dxsdk.pubOpposite: {configChanged}. */
    public static PubOppositeController.OnPubOppositeChangeListener createPubOppositeListener(ResultCallback publisher) {
        return () -> publish(publisher, "configChanged", true);
    }

    /** dxsdk.msgAddition: {additions}. */
    public static MessageApi.MessageApiListener createMsgAdditionListener(ResultCallback publisher) {
        return additions -> publish(publisher, "additions", additions);
    }

    /** dxsdk.mediaDownload: {url, path, status: 3 saved, 4 failed}. */
    public static DownloadTask createDownloadListener(ResultCallback publisher) {
        return (url, path, status) -> publish(publisher, "url", url, "path", path, "status", status);
    }

    /** dxsdk.audioPlay: {state: prepared, completed or error}. */
    public static VoicemailPayload createAudioPlayListener(ResultCallback publisher) {
        return new VoicemailPayload() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                publish(publisher, "state", "prepared");
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                publish(publisher, "state", "completed");
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                publish(publisher, "state", "error");
                return true;
            }
        };
    }

    /** dxsdk.audioRecord: {state: start, end or error, path, size, duration}. */
    public static VoicemailRecord createAudioRecordListener(ResultCallback publisher) {
        return new VoicemailRecord() {
            @Override
            public void onStart(String path) {
                publish(publisher, "state", "start", "path", path, "size", 0, "duration", 0);
            }

            @Override
            public void onSuccess(long fileSize, long duration, File file) {
                publish(publisher, "state", "end", "path", file == null ? null : file.getAbsolutePath(),
                        "size", fileSize, "duration", duration);
            }

            @Override
            public void onError(String path) {
                publish(publisher, "state", "error", "path", path, "size", 0, "duration", 0);
            }
        };
    }

    /** A value the detail holds: JSON as it is, plain values as they are, other objects by their fields. */
    private static Object toJson(Object value) throws JSONException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof org.json.JSONArray) {
            return value;
        }
        String json = GSON.toJson(value);
        return json.startsWith("[") ? new org.json.JSONArray(json) : new JSONObject(json);
    }

    private static Object messages(List list) {
        try {
            return ImParamParser.messagesToJson(list);
        } catch (JSONException e) {
            return null;
        }
    }

    private static Object sessions(List list) {
        try {
            return ImParamParser.sessionsToJson(list);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Hands the publisher the detail of the given names and values; a value with no JSON form drops the event. */
    private static void publish(ResultCallback publisher, Object... namesAndValues) {
        JSONObject detail = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                detail.put((String) namesAndValues[i], toJson(namesAndValues[i + 1]));
            }
        } catch (JSONException e) {
            return;
        }
        publisher.publish(detail);
    }
}
