/*
 * Wraps a caller-supplied list as a RegistryProvider. getRegistries returns that same list object
 * uncopied, so later changes to it show through. The raw list's elements are never checked as
 * IServiceRegistry.
 */
package com.sankuai.xm.base.service;

import java.util.ArrayList;
import java.util.List;

public final class ServiceRegistryHolder implements ServiceRegistryManager.RegistryProvider {

    public final ArrayList registries;

    public ServiceRegistryHolder(ArrayList registries) {
        this.registries = registries;
    }

    @Override
    public final List<IServiceRegistry> getRegistries() {
        return this.registries;
    }

    @Override
    public final List<IServiceRegistry> getDefaultRegistries() {
        // Always null, so callers must handle having no default list.
        return null;
    }
}
