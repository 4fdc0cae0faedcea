package com.sankuai.xm.base.service;

public final class ThreadPoolServiceProvider extends AbstractServiceRegistry.ServiceCreator {
    /**
     * Delegates to ThreadScheduler.getInstance() and constructs no scheduler here.
     */
    @Override // com.sankuai.xm.base.service.AbstractServiceRegistry.ServiceCreator
    public final Object create() {
        return com.sankuai.xm.threadpool.scheduler.ThreadScheduler.getInstance();
    }
}
