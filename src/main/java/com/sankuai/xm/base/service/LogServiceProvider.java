/*
 * Returns the LogQueue instance. CommonServiceRegistry registers this creator for ILogger, so
 * logging goes to that queue.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.log.LogQueue;

public final class LogServiceProvider extends AbstractServiceRegistry.ServiceCreator {
    @Override // com.sankuai.xm.base.service.AbstractServiceRegistry.ServiceCreator
    public final Object create() {
        return LogQueue.getInstance();
    }
}
