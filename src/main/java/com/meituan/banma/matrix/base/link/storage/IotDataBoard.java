package com.meituan.banma.matrix.base.link.storage;

import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Real-time link data held in memory until it is uploaded. An entity handed out for upload is marked so that the next
 * round does not send it again; it is unmarked when the upload fails and cleared when it succeeds. Entities are told
 * apart by identity, as the reporter renumbers their ids.
 */
public class IotDataBoard {
    private static final IotDataBoard INSTANCE = new IotDataBoard();

    private final List<DataEntity> cache = new ArrayList<>();
    private final Set<DataEntity> reporting = Collections.newSetFromMap(new IdentityHashMap<DataEntity, Boolean>());

    public static IotDataBoard getInstance() {
        return INSTANCE;
    }

    public synchronized void cacheEntity(DataEntity entity) {
        if (entity != null) {
            cache.add(entity);
        }
    }

    /** The cached entities not yet being uploaded, marked as being uploaded now. */
    public synchronized List<DataEntity> entities() {
        List<DataEntity> result = new ArrayList<>();
        for (DataEntity entity : cache) {
            if (reporting.add(entity)) {
                result.add(entity);
            }
        }
        return result;
    }

    public synchronized void unMarkReporting(List<DataEntity> entities) {
        for (DataEntity entity : entities) {
            reporting.remove(entity);
        }
    }

    public synchronized void clearEntities(List<DataEntity> entities) {
        for (DataEntity entity : entities) {
            reporting.remove(entity);
            for (int i = cache.size() - 1; i >= 0; i--) {
                if (cache.get(i) == entity) {
                    cache.remove(i);
                }
            }
        }
    }
}
