/*
 * Builds a new FileStorageImpl on each create call. CommonServiceRegistry registers it for
 * FileStorage, so file calls reach that object.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.base.service.impl.FileStorageImpl;

public final class ServiceImplBProvider extends AbstractServiceRegistry.ServiceCreator {
    @Override // com.sankuai.xm.base.service.AbstractServiceRegistry.ServiceCreator
    public final Object create() {
        return new FileStorageImpl();
    }
}
