/*
 * Builds a new MonitorServiceImpl on each create call. CommonServiceRegistry registers it for
 * MonitorCallbacks.
 */
package com.sankuai.xm.base.service;

public final class MonitorServiceProvider extends AbstractServiceRegistry.ServiceCreator {
    @Override // com.sankuai.xm.base.service.AbstractServiceRegistry.ServiceCreator
    public final Object create() {
        return new MonitorServiceImpl();
    }
}
