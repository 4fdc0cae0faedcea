/*
 * Initializes Weaver with a CommonShell and the FSP config built by the config provider. It then
 * registers the sailor_d_fsp_v2 key for region refresh in Horn, using a WeaverParams over an
 * initially empty map.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.weaver.impl.WeaverProxy;
import com.meituan.android.common.weaver.impl.shellcommon.CommonShell;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.launcher.task.FspConfig;

import java.util.HashMap;

/**
 * Weaver初始化
 */
public final class WeaverTask extends AuroraAsyncTask {

    public WeaverTask() {
        super("Weaver");
    }

    @Override
    public void execute(Application application) {
        FspConfig fspConfig = ProviderRegistry.getInstance().getConfigProvider().createFspConfig();

        WeaverProxy.init(application, new CommonShell(), fspConfig);

        // Starts empty; WeaverParams fills in region and cityId whenever its params are requested.
        HashMap<String, String> hashMap = new HashMap<>();

        Horn.addToRegionRefresh("sailor_d_fsp_v2", new WeaverParams(hashMap));
    }
}
