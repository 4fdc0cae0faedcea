package com.sankuai.waimai.machpro.module;

import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.JSMethodTable;

/**
 * Makes the module registered under a name for a page and calls its JSMethod methods by name.
 */
public class MPModuleFactory<T extends MPModule> {
    private final String name;
    private final Class<? extends T> moduleClass;
    private final JSMethodTable methods;

    public MPModuleFactory(String name, Class<? extends T> moduleClass) {
        this.name = name;
        this.moduleClass = moduleClass;
        this.methods = new JSMethodTable(moduleClass);
    }

    public String getName() {
        return name;
    }

    public T create(MPContext context) {
        return methods.newInstance(moduleClass, context);
    }

    public Object callMethod(MPModule module, String methodName, Object[] args) {
        return methods.invoke(module, methodName, args);
    }
}
