/*
 * Handles Horn updates for the shared infra config: non-empty text is parsed, published to
 * InfraCommonConfigManager.cachedConfig, and saved in CommonConfigStorage under
 * horn_sailor_infra_common_config, the same key getConfig reads when its cache is empty. Null or
 * empty text is logged and ignored, and text that fails to parse changes neither the cache nor
 * storage.
 */
package com.sankuai.sailor.infra.base.horn.commonConfig;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.sailor.infra.base.storage.CommonConfigStorage;

import org.json.JSONObject;

public final class CommonConfigCallback implements HornCallback {

    private static final String TAG = "InfraCommonConfigManager";

    @Override
    public void onChanged(boolean enable, String initConfig) {
        if (initConfig == null || initConfig.isEmpty()) {
            SailorUtils.logWarnFormattedTagged(TAG, "initConfig result is null");
            return;
        }
        SailorUtils.logWarnFormattedTagged(TAG, "sailor_infra_common_config: enable: " + enable + ",initConfig: " + initConfig);
        try {
            JSONObject config = new JSONObject(initConfig);
            InfraCommonConfigManager.cachedConfig.set(config);
            CommonConfigStorage.getInstance().put("horn_sailor_infra_common_config", initConfig);
        } catch (Throwable e) {
            SailorUtils.logWarnFormattedThrowable(TAG, ArithmeticStringAndBufferSteps.appendMessage(e, new StringBuilder("sailor_infra_common_config: update config error: ")), e);
        }
    }
}
