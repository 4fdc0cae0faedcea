package com.sankuai.waimai.router.components;

import com.sankuai.waimai.router.core.RouterLogger;
import com.sankuai.waimai.router.service.ServiceLoader;

/**
 * Runs every table registered under the init interface on the handler. A table that cannot be
 * created is logged and skipped.
 */
public final class AnnotationLoader {
    private AnnotationLoader() {
    }

    @SuppressWarnings("unchecked")
    public static <T, I extends AnnotationInit<T>> void load(T handler, Class<I> initClass) {
        for (String className : ServiceLoader.getImplementations(initClass.getName())) {
            try {
                ((I) Class.forName(className).getDeclaredConstructor().newInstance()).init(handler);
            } catch (Throwable e) {
                RouterLogger.error(e);
            }
        }
    }
}
