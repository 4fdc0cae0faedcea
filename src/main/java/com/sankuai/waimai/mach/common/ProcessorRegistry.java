/*
 * Collects ITagProcessor implementations found by ServiceLoader into a map keyed by tag name, and
 * serves that map from a singleton. Loading happens on the first getProcessors() call, under the
 * instance lock.
 */
package com.sankuai.waimai.mach.common;

import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.waimai.mach.ITagProcessor;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProcessorRegistry {
    public static boolean loaded = false;
    public final ConcurrentHashMap<String, ITagProcessor> processors = new ConcurrentHashMap<>();

    public static ProcessorRegistry getInstance() {
        return Holder.instance;
    }

    public final synchronized Map<String, ITagProcessor> getProcessors() {
        // Loading runs again whenever the map is empty, even after a previous load, so a load that
        // found nothing is retried on the next call.
        if (!loaded || processors.isEmpty()) {
            List<ITagProcessor> list = ServiceLoader.loadAll(ITagProcessor.class, null);
            if (list != null) {
                for (ITagProcessor processor: list
                     ) {
                    // If two processors report the same tag name, the one later in the list
                    // replaces the earlier one.
                    processors.put(processor.getTagName(), processor);
                }
            }
            loaded = true;
        }
        // The returned view is read-only but reflects the live map.
        return Collections.unmodifiableMap(processors);
    }

    /**
     * The holder class is initialised only when getInstance() first reads it, which creates the
     * singleton lazily without explicit locking.
     */
    public static final class Holder {
        public static final ProcessorRegistry instance = new ProcessorRegistry();
    }
}
