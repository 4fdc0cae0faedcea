/*
 * Handles each new SSO id value. A non-empty id becomes AlvotiaInterceptor's account id only while
 * the current compass region is in AlvotiaInterceptor.regions, and is otherwise ignored. A null or
 * empty id clears the account id whatever the region is.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.i18n.sdk.I18nManager;

/**
 * Mirrors the SSO id into AlvotiaInterceptor's account id.
 */
public final class MisIdObserver implements Observer<String> {
    @Override
    public void onChanged(String misId) {
        if (!TextUtils.isEmpty(misId)) {
            String currentI18nRegion = I18nManager.getInstance().getCompassInfo().region;
            if (AlvotiaInterceptor.regions.contains(currentI18nRegion)) {
                AlvotiaInterceptor.setAccountId(misId);
                SailorUtils.logWarnWithTagCopy("AlvotiaInterceptorTag", "UserChangeManager setMisId: " + misId);
            }
        } else {
            AlvotiaInterceptor.setAccountId(null);
            SailorUtils.logWarnWithTagCopy("AlvotiaInterceptorTag", "UserChangeManager clearMisId");
        }
    }
}
