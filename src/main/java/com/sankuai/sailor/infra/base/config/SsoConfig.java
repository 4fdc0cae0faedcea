/*
 * Holds an SSO id in two unlinked places: a static string filled lazily from CipStorage, and a
 * LiveData read by getSsoIdValue, which returns null as an empty string.
 */
package com.sankuai.sailor.infra.base.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.cipstorage.CipStorage;

public final class SsoConfig {
    public static String ssoId;
    public static final MutableLiveData<String> ssoIdLiveData = new MutableLiveData<>();

    @NonNull
    public static String getSsoIdValue() {
        String ssoId = ssoIdLiveData.getValue();
        return null == ssoId ? "" : ssoId;
    }

    public static MutableLiveData getSsoIdLiveData() {
        return ssoIdLiveData;
    }

    @Nullable
    public static String getSsoId() {
        // A null or empty id triggers a storage read, so an id absent from storage is looked up
        // again on each call.
        if (ssoId == null || ssoId.length() <= 0) {
            Context context = PushLogger.getContext().getApplicationContext();
            ssoId = CipStorage.getInstance(context, "sso_sp").getString("sso_id_v2", "");
        }
        return ssoId;
    }

}
