/*
 * Background task that requests an update through the owner for the single fixed template id
 * "waimai-right-now".
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager_new.common.TaskExecutor.BackgroundTask;

public final class RightNowTask extends BackgroundTask {
    public final BundleLoader owner;

    public RightNowTask(final BundleLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onBackground() {
        owner.requestUpdate("waimai-right-now");
    }
}
