/*
 * IFFPConfig whose only override returns the fixed Horn config name "sailor_d_fsp_v2";
 * InfraConfigProvider creates it.
 */
package com.sankuai.sailor.launcher.task;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.impl.IFFPConfig;

public final class FspConfig extends IFFPConfig {

    @NonNull
    @Override
    public String hornConfigName() {
        return "sailor_d_fsp_v2";
    }
}
