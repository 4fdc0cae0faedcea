/*
 * Returns the HornConfigManager instance. CommonServiceRegistry registers this creator for
 * ListenerRegistry, so that manager serves config lookups.
 */
package com.sankuai.xm.base.service;

public final class HornConfigServiceProvider extends AbstractServiceRegistry.ServiceCreator {
    @Override // com.sankuai.xm.base.service.AbstractServiceRegistry.ServiceCreator
    public final Object create() {
        return com.sankuai.xm.base.hornconfig.HornConfigManager.getInstance();
    }
}
