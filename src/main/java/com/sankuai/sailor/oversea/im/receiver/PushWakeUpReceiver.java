/*
 * Handles the broadcast that wakes the main process. On the matching action it reads a JSON string
 * saved under push_data in the im_push_wake_up storage and copies its top-level keys into a string
 * map. It then forwards that map through PushWakeUpHelper.forwardToTuiCore. Other actions are
 * ignored, and failures are logged rather than thrown.
 */
package com.sankuai.sailor.oversea.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.oversea.im.call.util.PushWakeUpHelper;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PushWakeUpReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Comparing from the constant side keeps a null action from throwing.
        if ("com.sankuai.sailor.oversea.im.WAKE_UP_MAIN_PROCESS".equals(intent.getAction())) {

            SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "收到子进程语音唤醒广播");
            try {
                // 获取推送数据
                String pushData = CipStorage.getStorage(
                                PushLogger.getContext(),
                                2,
                                "im_push_wake_up")
                        .getString("push_data", null);

                // Covers both a missing key, which yields the null default, and an empty string.
                if (!TextUtils.isEmpty(pushData)) {
                    // 处理推送数据
                    JSONObject jsonObject = new JSONObject(pushData);

                    HashMap<String, String> pushParams = new HashMap<>();
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Keys come from the object's own iterator, so each lookup finds its key;
                        // numbers and other non-string values arrive in text form.
                        String value = jsonObject.getString(key);
                        pushParams.put(key, value);
                    }

                    PushWakeUpHelper.forwardToTuiCore(pushParams);
                    SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "推送数据处理完成");
                } else {
                    SailorUtils.logWarnFormattedTagged(ImChannelConfig.callLogTag, "未从CIPStorageCenter中读取到推送数据");
                }
            } catch (Exception e) {
                SailorUtils.logWarnFormattedThrowable(ImChannelConfig.callLogTag, "处理推送唤醒广播时发生错误: " + e.getMessage(), e);
            }
        }
    }

}
