/*
 * Keeps two ids. The session id is regenerated with a ":normal" suffix in the main process on
 * every initSessionId call. The local session id is created only when neither memory nor the
 * no-backup preferences hold one. Generated values are stored in the static fields and persisted,
 * so the getters read memory first and fall back to preferences.
 */
package com.meituan.android.common.unionid.oneid.session;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.cache.OneIdNobackupSharePref;
import com.sankuai.common.utils.ProcessUtils;
import com.meituan.android.common.unionid.oneid.util.TempIDGenerator;

/**
 * SessionId helper
 */

public class SessionIdHelper {
    private static final String NORMAL_SUFFIX = ":normal";
    public static volatile String SESSIONID = "";
    public static volatile String LOCALSESSIONID = "";

    private static String generateLocalSessionId() {
        LOCALSESSIONID = TempIDGenerator.generate();
        return LOCALSESSIONID;
    }
    /**
     * 生成SessionId
     */
    private static String generateSessionId() {
        StringBuilder sb = new StringBuilder(TempIDGenerator.generate());
        sb.append(NORMAL_SUFFIX);
        SESSIONID = sb.toString();
        return sb.toString();
    }

    /**
     * 获取SessionId
     */
    public static String getSessionId(Context ctx) {
        if (!TextUtils.isEmpty(SESSIONID)) {
            return SESSIONID;
        }
        // Non-main processes never generate a session id, so they read the one the main process
        // persisted; that value is not cached into SESSIONID.
        return OneIdNobackupSharePref.getInstance(ctx).getSessionid();
    }

    public static String getLocalSessionId(Context ctx) {
        if (!TextUtils.isEmpty(LOCALSESSIONID)) {
            return LOCALSESSIONID;
        }
        LOCALSESSIONID = OneIdNobackupSharePref.getInstance(ctx).getLocalSessionId();
        return LOCALSESSIONID;
    }

    /**
     * Synchronized so that two concurrent calls cannot both find the local id empty and generate
     * different ones.
     */
    public static synchronized void initSessionId(Context ctx) {
        if (ProcessUtils.isMainProcess(ctx)) {
            OneIdNobackupSharePref.getInstance(ctx).setSessionId(generateSessionId());
        }
        //从未生成过localsessionId时生成
        if (TextUtils.isEmpty(getLocalSessionId(ctx))) {
            OneIdNobackupSharePref.getInstance(ctx).setLocalSessionId(generateLocalSessionId());
        }

    }
}
