/*
 * MPContext used as the worker service's private context, built with a null argument and holding a
 * back-reference to its owning service.
 */
package com.sankuai.waimai.machpro.worker;

import androidx.annotation.Keep;

import com.sankuai.waimai.machpro.instance.MPContext;

@Keep
public class MPWorkerContext extends MPContext {

    private MPWorkerService mWorkerService;

    public MPWorkerContext(MPWorkerService workerService) {
        super(null);
        mWorkerService = workerService;
    }

    public MPWorkerService getWorkerService() {
        return mWorkerService;
    }

}
