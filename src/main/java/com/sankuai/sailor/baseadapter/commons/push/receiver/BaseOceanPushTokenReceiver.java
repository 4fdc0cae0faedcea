package com.sankuai.sailor.baseadapter.commons.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.PushServiceSettings;
import com.dianping.codelog.Utils.SLLogger;

public class BaseOceanPushTokenReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Any other action, including a null one, is ignored. The token is read through PushServiceSettings.getPushToken, not
        // from the intent, and a null token is logged as empty.
        if ("com.dianping.dpmtpush.RECEIVE_TOKEN".equals(intent.getAction())) {
            String token = PushServiceSettings.getPushToken(context);
            StringBuilder sb = new StringBuilder();
            sb.append("BaseOceanPushTokenReceiver onReceive token");
            sb.append(token == null ? "" : token);
            SLLogger.info("BaseOceanPushTokenReceiver", sb.toString());
        }
    }
}
