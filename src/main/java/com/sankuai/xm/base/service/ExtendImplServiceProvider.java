/*
 * Hands back ExtendImplManager.getInstance(). CommonServiceRegistry registers this creator for
 * DeviceInfoProvider.
 */
package com.sankuai.xm.base.service;

public final class ExtendImplServiceProvider extends AbstractServiceRegistry.ServiceCreator {
    @Override // com.sankuai.xm.base.service.AbstractServiceRegistry.ServiceCreator
    public final Object create() {
        return com.sankuai.xm.base.extendimpl.ExtendImplManager.getInstance();
    }
}
