package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The push messages already handled, by their "pushmsgid", so that a message delivered twice (by
 * two channels, or again by one) is handled once; saved messages are kept with their content.
 */
public final class PushMessageStore {

    private static volatile PushMessageStore instance;

    private final SharedPreferences preferences;

    private PushMessageStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("push_messages", Context.MODE_PRIVATE);
    }

    public static PushMessageStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PushMessageStore.class) {
                if (instance == null) {
                    instance = new PushMessageStore(context);
                }
            }
        }
        return instance;
    }

    public boolean isHandled(String pushMsgId) {
        return preferences.contains(pushMsgId);
    }

    public void markHandled(String pushMsgId) {
        preferences.edit().putString(pushMsgId, "").apply();
    }

    /** Keeps the message under its id, which marks it handled. */
    public void save(JSONObject message) {
        preferences.edit().putString(message.optString("pushmsgid"), message.toString()).apply();
    }
}
