package com.sankuai.sailor.baseadapter.extension.courier.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.polling.PollingApi;
import com.sankuai.sailor.baseadapter.extension.courier.push.PushMessage;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The courier app's push message receiver: a message from the push service's long link, or the
 * list that msg-center polling fetched, reaches onPushMessage one message at a time.
 */
public abstract class BaseOceanPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_PASS_THROUGH_MESSAGE = "com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE";
    public static final String ACTION_POLLING = "com.sankuai.sailor.polling";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PASS_THROUGH_MESSAGE.equals(action)) {
            dispatch(context, intent.getStringExtra("message"), false);
        } else if (ACTION_POLLING.equals(action)) {
            String contentList = intent.getStringExtra("contentList");
            try {
                JSONArray messages = new JSONArray(contentList);
                for (int i = 0; i < messages.length(); i++) {
                    dispatch(context, messages.optString(i), true);
                }
            } catch (JSONException | NullPointerException e) {
                Logan.w("polling list unreadable: " + contentList, 3, new String[]{"PushMessageReceiver"});
            }
        }
    }

    private void dispatch(Context context, String rawMsg, boolean isPolling) {
        if (TextUtils.isEmpty(rawMsg)) {
            return;
        }
        PushMessage message;
        try {
            message = new Gson().fromJson(rawMsg, PushMessage.class);
        } catch (RuntimeException e) {
            Logan.w("push message unreadable: " + rawMsg, 3, new String[]{"PushMessageReceiver"});
            return;
        }
        if (message != null) {
            onPushMessage(context, message, isPolling, rawMsg);
        }
    }

    public abstract void onPushMessage(Context context, PushMessage message, boolean isPolling, String rawMsg);

    /**
     * Tells msg-center that this courier received the messages (ackMsgType 2: arrived) that came
     * through the given push channel.
     */
    public static void reportAck2(int ackMsgType, String channel, List<String> pushIds) {
        String courierId = CourierCipStorage.getInstance().getString("courier_id", "");
        Logan.w("report ack " + ackMsgType + " " + channel + " " + pushIds, 3, new String[]{"PushMessageReceiver"});
        RequestManager.subscribe(RequestManager.create(PollingApi.class).reportAck(courierId, ackMsgType, TextUtils.join(",", pushIds)),
                new RequestManager.QuietSubscriber<BaseResponse2>() {
                    @Override
                    public void onNext(BaseResponse2 response) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logan.w("report ack failed: " + e, 3, new String[]{"PushMessageReceiver"});
                    }
                }, RequestManager.LOCK);
    }
}
