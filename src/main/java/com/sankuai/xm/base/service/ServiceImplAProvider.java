/*
 * Builds a new ServiceImpl on each create call. CommonServiceRegistry registers it for
 * ServiceLocator.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.base.service.impl.ServiceImpl;

public final class ServiceImplAProvider extends AbstractServiceRegistry.ServiceCreator {
    @Override // com.sankuai.xm.base.service.AbstractServiceRegistry.ServiceCreator
    public final Object create() {
        return new ServiceImpl();
    }
}
