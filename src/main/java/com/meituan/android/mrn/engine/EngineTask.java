package com.meituan.android.mrn.engine;

import android.text.TextUtils;

import com.meituan.android.mrn.config.horn.PreRenderHornConfig;
import com.meituan.android.mrn.utils.ThreadUtils;
import com.sankuai.waimai.machpro.component.list.ListRecyclerView;
import com.sankuai.waimai.machpro.component.list.ListRefreshRequest;
import com.sankuai.waimai.machpro.component.list.MPListComponent;

/**
 * Type 0 runs the pre-render step, and any other type refreshes a list. The target must match the
 * type, or the cast throws.
 */
public final class EngineTask implements Runnable {
    public final int type;
    public final Object target;

    public EngineTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                PreRenderCallback preRenderCallback = (PreRenderCallback) this.target;
                // State 3 is set first and raised to 4 only when a pre-render task is queued.
                preRenderCallback.engine.state = 3;
                String componentName = preRenderCallback.componentName;
                boolean isEmpty = TextUtils.isEmpty(componentName);
                BundleConfig bundleConfig = preRenderCallback.bundleConfig;
                // Pre-render needs a component name, a bundle name and the Horn switch turned on
                // for that bundle. bundleConfig must not be null.
                if (!isEmpty && !TextUtils.isEmpty(bundleConfig.bundleName) && PreRenderHornConfig.isEnabled(bundleConfig.bundleName)) {
                    ThreadUtils.execute(new PreRenderTask(preRenderCallback.engine, preRenderCallback.initialProperties,
                            preRenderCallback.launchOptions, componentName));
                    preRenderCallback.engine.state = 4;
                }
                // Runs whether or not pre-render was queued.
                BundlePreloadHelper.notifyResult(preRenderCallback.engine, null, bundleConfig, 0);
                return;
            default:
                ListRefreshRequest request = (ListRefreshRequest) this.target;
                ((ListRecyclerView) MPListComponent.getRecyclerView(request.component)).refresh();
                return;
        }
    }
}
