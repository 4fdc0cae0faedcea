/*
 * Shows the content of a pass-through push as a short toast. onReceive logs every broadcast,
 * ignores every action except the pass-through one, parses the message extra as JSON and displays
 * its content field.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dianping.networklog.Logan;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseOceanPushMessageReceiver extends BroadcastReceiver {

    private static final String ACTION_PASS_THROUGH_MESSAGE = "com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE";
    private static final String TAG = "SailorPush";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logan.w(TAG, 3, new String[]{"Acmeapp Receive Push"});
        final String action = intent.getAction();
        if (ACTION_PASS_THROUGH_MESSAGE.equals(action)) {
            String passThroughMsg = intent.getStringExtra("message");
            Logan.w(TAG, 3, new String[]{"Acmeapp pass through message", passThroughMsg});
            // A null or empty extra skips parsing. Malformed JSON, or a missing content key, makes
            // getString throw JSONException; the exception is swallowed, so no toast appears.
            if (!TextUtils.isEmpty(passThroughMsg)) {
                try {
                    JSONObject message = new JSONObject(passThroughMsg);
                    Toast.makeText(context, message.getString("content"), Toast.LENGTH_SHORT).show();
                    message.toString();
                } catch (JSONException ignored) {
                }
            }
        }
    }
}
