/*
 * Packages one reflective call of a Method on a RenderEngine, with its argument array, as a
 * Callable so it can run later wherever that Callable is executed; call() returns whatever the
 * method returns.
 */
package com.sankuai.meituan.mapsdk.core.render.annotation;

import com.sankuai.meituan.mapsdk.core.render.RenderEngine;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

class RenderEngineMethodCallable implements Callable<Object> {

    final RenderEngine renderEngine;

    final Method method;

    final Object[] objects;

    public RenderEngineMethodCallable(RenderEngine renderEngine, Method method, Object[] objects) {
        this.renderEngine = renderEngine;
        this.method = method;
        this.objects = objects;
    }

    @Override
    public Object call() throws Exception {
        return method.invoke(renderEngine, objects);
    }
}
