package com.meituan.android.mrn.engine;

import com.sankuai.waimai.machpro.component.list.ListRecyclerView;
import com.sankuai.waimai.machpro.component.list.ListRefreshRequest;
import com.sankuai.waimai.machpro.component.list.MPListComponent;

/**
 * Type 0 ends a pre-render once its bundle is loaded (the target is its PreRenderCallback); any other
 * type refreshes a list (the target is its ListRefreshRequest). The target must match the type, or the cast throws.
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
                // The pre-rendered bundle is loaded. This PreRenderCallback names no component, so
                // no component is pre-rendered; the result is told.
                PreRenderCallback preRenderCallback = (PreRenderCallback) this.target;
                BundlePreloadHelper.notifyResult(preRenderCallback.instance, null, preRenderCallback.bundleConfig, 0);
                return;
            default:
                ListRefreshRequest request = (ListRefreshRequest) this.target;
                ((ListRecyclerView) MPListComponent.getRecyclerView(request.component)).refresh();
                return;
        }
    }
}
