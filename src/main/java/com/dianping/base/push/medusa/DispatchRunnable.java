/*
 * Bundles several unrelated deferred actions into one Runnable. The int type picks how target is
 * cast and which call runs, so a type and target that don't match fail with ClassCastException
 * only when run executes. Type 0 refreshes a MedusaManager, 1 reports a bluetooth service timeout
 * with error code 10002 to an ApiContext, 2 notifies diagnose listeners, 3 delivers a
 * cache-failure load result to a bundle, and every other value goes to the default branch.
 */
package com.dianping.base.push.medusa;

import com.facebook.react.uimanager.c0;
import com.meituan.msi.api.ApiError;
import com.sankuai.sailor.infra.commons.diagnose.NetDiagnose;
import com.sankuai.sailor.infra.commons.diagnose.callback.DiagnoseCallback;
import com.sankuai.waimai.mach.common.MachGlobal;
import com.sankuai.waimai.mach.manager_new.BundleHolder;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.load.LoadResult;
import com.meituan.msi.bean.ApiContext;

import java.util.ArrayList;
import java.util.Iterator;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable(Object target, int i) {
        this.type = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((MedusaManager) this.target).refresh();
                return;
            case 1:
                ApiError error = ApiError.create(10002);
                ((ApiContext) this.target).onError("connected bluetooth service timeout", error);
                return;
            case 2:
                // Case 2 calls onSuccess on every callback held in listeners, in list order; null
                // entries are skipped.
                NetDiagnose netDiagnose = (NetDiagnose) this.target;
                Iterator it = ((ArrayList) netDiagnose.listeners).iterator();
                while (it.hasNext()) {
                    DiagnoseCallback diagnoseCallback = (DiagnoseCallback) it.next();
                    if (diagnoseCallback != null) {
                        diagnoseCallback.onSuccess();
                    }
                }
                return;
            case 3:
                // Any exception from fetching the bundle or delivering the result is caught here
                // and logged with its message, so it never escapes run.
                try {
                    CacheException cacheException = new CacheException(17807);
                    ((BundleHolder) this.target).getBundle().onLoadResult(new LoadResult(cacheException));
                    return;
                } catch (Exception e) {
                    MachGlobal.getInstance().isReady();
                    c0.k("dispatch load result with " + e.getMessage());
                    return;
                }
            // Every type outside 0 to 3, such as 4 or -1, lands here.
            default:
                ((com.swmansion.gesturehandler.b) this.target).c();
                return;
        }
    }

    /**
     * Fixes type to 2, so run always takes the listener-notifying branch for this target.
     */
    public DispatchRunnable(NetDiagnose netDiagnose, String s) {
        this.type = 2;
        this.target = netDiagnose;
    }
}
