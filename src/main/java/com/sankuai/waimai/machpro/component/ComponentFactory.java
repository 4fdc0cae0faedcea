package com.sankuai.waimai.machpro.component;

import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.JSMethodTable;

/**
 * Makes the component registered under a tag and calls its JSMethod methods by name.
 */
public class ComponentFactory<T extends MPComponent> {
    private final String name;
    private final Class<?> componentClass;
    private final JSMethodTable methods;

    /** componentClass must be a T; built-in components that extend the raw MPComponent pass too. */
    public ComponentFactory(String name, Class<?> componentClass) {
        this.name = name;
        this.componentClass = componentClass;
        this.methods = new JSMethodTable(componentClass);
    }

    public String getName() {
        return name;
    }

    /** Null when the class has no (MPContext) constructor or it throws. */
    @SuppressWarnings("unchecked")
    public T create(MPContext context) {
        return (T) methods.newInstance(componentClass, context);
    }

    public Object callMethod(MPContext context, MPComponent component, String methodName, Object[] args) {
        return methods.invoke(component, methodName, args);
    }
}
