/*
 * Builds a new ListenerService on each create call. CommonServiceRegistry registers it for
 * ServiceFinder, which does class and name lookups.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.base.service.impl.ListenerService;

public final class ServiceImplProvider extends AbstractServiceRegistry.ServiceCreator {
    @Override // com.sankuai.xm.base.service.AbstractServiceRegistry.ServiceCreator
    public final Object create() {
        return new ListenerService();
    }
}
