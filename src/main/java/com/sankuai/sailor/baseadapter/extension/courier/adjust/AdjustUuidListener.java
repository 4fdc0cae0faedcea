/*
 * Passes a uuid delivered later by the uuid library to AdjustTracker.createSession. It adds the
 * union id and AdjustConfig that were captured when initAdjust registered it, and createSession's
 * sessionCreated check decides whether anything happens.
 */
package com.sankuai.sailor.baseadapter.extension.courier.adjust;

import android.content.Context;

import com.adjust.sdk.AdjustConfig;
import com.meituan.uuid.UUIDListener;

public final class AdjustUuidListener implements UUIDListener {
    public final String unionId;

    public final AdjustConfig config;

    @Override
    public final void notify(Context context, String uuid) {
        String currentUnionId = this.unionId;
        AdjustTracker.createSession(currentUnionId, uuid, this.config, context);
    }

    public AdjustUuidListener(String unionId, AdjustConfig config) {
        this.unionId = unionId;
        this.config = config;
    }
}
