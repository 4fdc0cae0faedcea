/*
 * Copies an outgoing calling number from the privacy-number settings broadcast into the
 * per-courier cache of PrivacyPhoneModel. It reads the JSON string in the "data" extra and returns
 * without writing when there are no extras, the string is empty, or either field is empty.
 */
package com.sankuai.sailor.homepage.api.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;

import org.json.JSONObject;

public final class PrivacyNumSettingReceiver extends BroadcastReceiver {
    private static final String TAG = "PrivacyPhoneModel";

    @Override
    public void onReceive(Context context, Intent intent) {
        SailorUtils.logWarnWithTagCopy(TAG, "onReceive" + intent.getExtras());

        if (intent.getExtras() == null) {
            return;
        }

        String data1 = intent.getStringExtra("data");
        if (TextUtils.isEmpty(data1)) {
            return;
        }
        // 检查号码的合法性
        try {
            // getString throws when a key is absent, and the catch below logs it, so a missing
            // field never reaches the cache.
            String areaCode = new JSONObject(data1).getString("areaCode");
            String phoneNum = new JSONObject(data1).getString("phoneNum");

            if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(phoneNum)) {
                return;
            }

            PrivacyPhoneModel.updateCachedOutgoingPhone(areaCode, phoneNum);
        } catch (Exception e) {
            SailorUtils.logWarnThrowable(TAG, e);
        }
    }

}
