/*
 * Resumes Adjust setup once the OneId service delivers an id. AdjustTracker.initAdjust registers
 * it when no local union id is available yet.
 */
package com.sankuai.sailor.baseadapter.extension.courier.adjust;

import android.app.Application;

import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;

public final class AdjustOneIdCallback implements IOneIdCallback {
    public final Application application;

    public final String environment;

    @Override
    public final void call(String oneId) {
        Application app = this.application;
        String env = this.environment;
        AdjustTracker.initAdjust(app, env);
    }

    public AdjustOneIdCallback(Application application, String environment) {
        this.application = application;
        this.environment = environment;
    }
}
