/*
 * Reads the stored local uuid transfer record for a format version and splits it on the comma into
 * a pair, returning an empty pair otherwise.
 */
package com.meituan.android.common.unionid.oneid.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.unionid.oneid.cache.OneIdNobackupSharePref;

/**
 * 传输工具
 */

public class TransferUtils {

    //data: two values separated by ','
    public static Pair<String, String> getLocalUuidTransferInfo(Context ctx, int version) {
        if (ctx != null) {
            String info = "";
            // Only version 1 reads preferences; any other version leaves info empty, which yields
            // ("", "").
            switch (version) {
                case 1: {
                    info = OneIdNobackupSharePref.getInstance(ctx).getLocalUuidTransferInfo();
                    break;
                }
                default: {
                    break;
                }

            }
            if (!TextUtils.isEmpty(info) && info.contains(",")) {
                String[] data = info.split(",");
                // Exactly two parts are required, and split drops trailing empty strings: "a,b"
                // gives (a, b), ",b" gives ("", b), while "a," splits to one part and returns ("",
                // "").
                if (data != null && data.length == 2) {
                    return new Pair<>(data[0], data[1]);
                }
            }
        }
        return new Pair<>("", "");
    }
}
