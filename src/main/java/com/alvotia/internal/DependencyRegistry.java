package com.alvotia.internal;

import java.util.concurrent.atomic.AtomicReference;

public final class DependencyRegistry {
    public static final AtomicReference<ComponentRegistry> container = new AtomicReference<>();

    public static void clear() {
        container.set(null);
    }

    // Keeps the first registered container; later registrations are ignored
    public static void register(ComponentRegistry service) {
        while (!container.compareAndSet(null, service) && container.get() == null) {
        }
    }

    public static ComponentRegistry requireContainer() {
        ComponentRegistry current = container.get();
        if (current != null) {
            return current;
        }
        throw new NullPointerException("No Dependency Container found");
    }
}
