package com.sankuai.xm.integration.knb.handler;

import android.os.Handler;
import android.os.Looper;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.voicemail.VoicemailPayload;
import com.sankuai.xm.base.voicemail.VoicemailRecord;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.business.proto.im.ImParamParser;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoFactory;
import com.sankuai.xm.im.message.bean.Message2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the web IM bridge's handlers (dxsdk.*, registered with the service loader): exec runs innerExe, which hands
 * the page's arguments to ImJsBridge; ImJsBridge answers through this handler (TargetHolder) under the call's
 * callback id. What follows the call (a sent message's status, a voice mail played or recorded) reaches the page as
 * "action" answers under the same id: {status: "action", action: event, detail: ...}.
 */
public abstract class ImBridgeJsHandler extends BaseJsHandler implements TargetHolder {

    @Override
    public void exec() {
        innerExe();
    }

    public abstract void innerExe();

    public JSONObject args() {
        return jsBean().argsJson;
    }

    @Override
    public void onSuccess(JSONObject data) {
        jsCallback(data == null ? new JSONObject() : data);
    }

    @Override
    public void onError(int code, String message) {
        jsCallbackError(code, message);
    }

    /**
     * Tells the page of what followed the call, after the call's answer: an IM thread's news (a server's
     * acknowledgement) can come before the call has answered on the main thread.
     */
    public void publish(String action, JSONObject detail) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                jsCallback(new JSONObject().put("status", "action").put("action", action).put("detail", detail));
            } catch (JSONException ignored) {
                // the action is dropped
            }
        });
    }

    /** Tells the page of a sent message's status (dxsdk.messagesStatusChange): {message, status, code}. */
    public IMClient.SendMessageCallback statusCallback() {
        return new IMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Message2 message) {
                status(message, message.getMsgStatus(), 0);
            }

            @Override
            public void onFailure(Message2 message, int code) {
                status(message, message.getMsgStatus(), code);
            }

            @Override
            public void onStatusChanged(Message2 message, int status) {
                status(message, status, 0);
            }

            private void status(Message2 message, int status, int code) {
                try {
                    publish("dxsdk.messagesStatusChange", new JSONObject().put("message", ImParamParser.messageToJson(message))
                            .put("status", status).put("code", code));
                } catch (JSONException ignored) {
                    // the status is dropped
                }
            }
        };
    }

    /** Tells the page how a voice mail plays (dxsdk.audioPlay): {state: prepared, completed or error}. */
    public VoicemailPayload playListener() {
        return ImProtoFactory.createAudioPlayListener(detail -> publish("dxsdk.audioPlay", detail));
    }

    /** Tells the page how a recording goes (dxsdk.audioRecord): {state: start, end or error, path, size, duration}. */
    public VoicemailRecord recordListener() {
        return ImProtoFactory.createAudioRecordListener(detail -> publish("dxsdk.audioRecord", detail));
    }
}
