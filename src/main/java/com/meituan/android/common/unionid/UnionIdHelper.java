/*
 * Keeps the context and handler given to init in static fields. Writes a union id to no-backup
 * shared preferences through OneIdNobackupSharePref, silently dropping empty ids and storage
 * errors.
 */
package com.meituan.android.common.unionid;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.cache.OneIdNobackupSharePref;

public class UnionIdHelper {


    private static Context sContext;
    private static Handler sHandler;


    public static void init(Context context, Handler handler) {
        sContext = context;
        sHandler = handler;
    }

    public static void saveUnionIdToLocal(Context context,String unionId) {
        // Pure delegate; both method names write to the same preference.
        saveUnionIdToShared(context,unionId);
    }

    public static void saveUnionIdToShared(Context context,String unionId) {
        // Returns early when context is null or unionId is empty.
        if (context == null || TextUtils.isEmpty(unionId)) {
            return;
        }
        // Exceptions from preference access are swallowed, so callers get no sign that the write
        // failed.
        try {
            OneIdNobackupSharePref.getInstance(context).setUnionId(unionId);
        }catch (Exception e){

        }
    }


    public static void updateUnionIdToAll(Context context,String unionId) {
    }


}
