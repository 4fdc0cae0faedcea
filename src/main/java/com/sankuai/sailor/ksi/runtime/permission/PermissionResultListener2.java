/*
 * Continues a one-by-one permission chain after one request answers. It holds the entry already
 * removed from the shared map, the activity, that same map and the final success callback. A
 * positive result resumes requestOneByOne on the remaining entries. Otherwise the entry's fail
 * callback gets the code and the chain ends there.
 */
package com.sankuai.sailor.ksi.runtime.permission;

import android.app.Activity;
import android.util.Pair;

import com.meituan.android.privacy.interfaces.PermissionResultCallback;

import java.util.LinkedHashMap;

/**
 * permission result listener helper class
 */
public final class PermissionResultListener2 implements PermissionResultCallback {
    public final Pair pair;
    public final Activity activity;
    public final LinkedHashMap map;
    public final PermissionSuccessCallback finalCallback;

    public PermissionResultListener2(Pair pair, Activity activity, LinkedHashMap map, PermissionSuccessCallback finalCallback) {
        this.pair = pair;
        this.activity = activity;
        this.map = map;
        this.finalCallback = finalCallback;
    }

    @Override
    public final void onResult(String scope, int resultCode) {
        // The scope argument is not read; for example, a code of 0 or -6 ends the chain, while 1
        // or 2 continues it.
        if (resultCode <= 0) {
            Object second = this.pair.second;
            if (second != null) {
                PermissionCallback failCallback = (PermissionCallback) second;
                failCallback.onResult(resultCode);
            }
        } else {
            OneByOnePermissionRequester.requestOneByOne(this.activity, this.map, finalCallback);
        }
    }
}
