/*
 * Keeps a config-loaded map from numeric uid to an id string and clears local IM data when the id
 * for the signed-in uid changes. onConfigLoaded fills the map from the arrayConfig entries, or
 * clears it when the array is missing or empty. getUserId looks up the client's current uid under
 * the same lock. clearUserData compares that id with the one last stored under clear_user_data in
 * shared preferences.
 */
package com.sankuai.xm.im.message;

import android.text.TextUtils;

import com.sankuai.xm.base.util.LocalConfigBase;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.utils.IMSharedPreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class UserIdMapping extends LocalConfigBase {
    public final HashMap<Long, String> userIdMap = new HashMap<>();
    public static UserIdMapping instance;

    /**
     * Creates the single shared instance on first call, checking again inside the class lock.
     */
    public static UserIdMapping getInstance() {
        if (null == instance) {
            synchronized (UserIdMapping.class) {
                if (null == instance) {
                    instance = new UserIdMapping();
                }
            }
        }
        return instance;
    }

    @Override
    public void onConfigLoaded() throws Exception {
        synchronized (this) {
            if (null != arrayConfig && arrayConfig.length() > 0) {
                for (int index = 0; index < arrayConfig.length(); index++) {
                    JSONObject object = arrayConfig.getJSONObject(index);
                    long uid = object.optLong("uid", 0L);
                    String id = object.optString("id", "");
                    // Missing uid and id fields become 0 and "", a repeated uid keeps the later
                    // entry's id, and entries already in the map that are not in the new array
                    // stay.
                    userIdMap.put(uid, id);
                }
            } else {
                userIdMap.clear();
            }
        }
    }

    public void clearUserData() {
        configure("clear_user_data", true, false);
        String userId = getUserId();
        String lastId = IMSharedPreference.getSharedPreferences().getString("clear_user_data", "");
        // Nothing is cleared when no id maps to the current uid or when the id equals the stored
        // one; otherwise the new id is stored before cleanUserData runs, so a later call with the
        // same id returns early.
        if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, lastId)) {
            return;
        }
        IMSharedPreference.apply(IMSharedPreference.getSharedPreferences().edit().putString("clear_user_data", getUserId()));
        IMClient.getInstance().cleanUserData();
    }

    public String getUserId() {
        synchronized (this) {
            if (null != userIdMap) {
                for (Map.Entry<Long, String> entry : userIdMap.entrySet()) {
                    // A uid of 0, whether in the map or for the client, never matches.
                    if (entry.getKey() != 0 && IMClient.getInstance().getUid() != 0
                            && entry.getKey() == IMClient.getInstance().getUid()) {
                        return entry.getValue();
                    }
                }
            }
            return "";
        }
    }
}
