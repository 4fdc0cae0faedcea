package com.meituan.android.mrn.engine;

import com.sankuai.waimai.machpro.component.list.ListRecyclerView;
import com.sankuai.waimai.machpro.component.list.ListRefreshRequest;
import com.sankuai.waimai.machpro.component.list.MPListComponent;

/**
 * Any type but 0 refreshes a list; the target must be its ListRefreshRequest, or the cast throws.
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
                // Kind 0 served the MRN pre-render (PreRenderCallback), which only the React
                // Native engine's instance loading starts: that engine is outside the app.
                throw new IllegalStateException("kind " + this.type);
            default:
                ListRefreshRequest request = (ListRefreshRequest) this.target;
                ((ListRecyclerView) MPListComponent.getRecyclerView(request.component)).refresh();
                return;
        }
    }
}
