/*
 * Keeps one process-wide map from container id to Container, created in a static block with an
 * initial capacity of 8. Lookups create a container the first time an id is seen, so a caller
 * never gets null for an id. Both methods lock on the registry instance.
 */
package com.meituan.crashreporter.container;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class ContainerRegistry {
    public static final ContainerRegistry instance;

    public HashMap<String, Container> containers;

    static {
        ContainerRegistry registry = new ContainerRegistry();
        registry.containers = new HashMap<>(8);
        instance = registry;
    }

    public static ContainerRegistry getInstance() {
        return instance;
    }

    public final synchronized Collection<Container> getContainers() {
        // Returns the map's live values view, not a snapshot, so containers added later also
        // appear in it.
        return containers.values();
    }

    public final synchronized Container getOrCreateContainer(String id) {
        Container container = containers.get(id);
        // A new container starts with an empty info object, an insertion-ordered entry map and a
        // fresh state, and is stored under the given id.
        if (container == null) {
            container = new Container();
            container.info = new JSONObject();
            container.entries = new LinkedHashMap<>(16);
            container.state = new ContainerState();
            container.id = id;
            containers.put(id, container);
        }

        return container;
    }
}
