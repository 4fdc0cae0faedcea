/*
 * Caches the TableInfo and TableProxy of each entity class under its class name and loads them
 * lazily on first lookup. Lookups read the maps under the instance lock, call register on a miss,
 * then read again, so the first lookup of a class runs its proxy's create. A failure to load or
 * build the proxy reaches the caller of any lookup as a RuntimeException.
 */
package com.sankuai.xm.base.tinyorm;

import android.text.TextUtils;

import java.util.HashMap;

public final class TableRegistry {
    public final HashMap<String, TableInfo> tableInfos = new HashMap();
    public final HashMap<String, TableProxy> proxies = new HashMap();

    public final TableInfo getTableInfo(Class<?> cls) {
        String name = cls.getName();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        boolean containsKey;
        synchronized (this) {
            containsKey = this.tableInfos.containsKey(name);
        }
        if (!containsKey) {
            register(cls);
        }
        TableInfo tableInfo;
        synchronized (this) {
            tableInfo = this.tableInfos.get(name);
        }
        return tableInfo;
    }

    public final TableInfo getTableInfoOf(Object entity) {
        return entity == null ? null : getTableInfo(entity.getClass());
    }

    /**
     * Tests tableInfos rather than proxies because register stores both together. Returns null for
     * a null class or an empty name.
     */
    public final TableProxy getProxy(Class<?> cls) {
        if (cls == null) {
            return null;
        }
        String name = cls.getName();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        boolean containsKey;
        synchronized (this) {
            containsKey = this.tableInfos.containsKey(name);
        }
        if (!containsKey) {
            register(cls);
        }
        TableProxy proxy;
        synchronized (this) {
            proxy = this.proxies.get(name);
        }
        return proxy;
    }

    public final TableProxy getProxyOf(Object entity) {
        return entity == null ? null : getProxy(entity.getClass());
    }

    // Loads the generated "<class>$$TableProxy" and caches it with the table info it builds.
    public final void register(Class<?> cls) {
        String name = cls.getName();
        try {
            if (this.tableInfos.get(name) == null) {
                TableProxy tableProxy = (TableProxy) Class.forName(name + "$$TableProxy").newInstance();
                // Needs a no-argument constructor on the entity class. The new instance is used
                // only as the argument to create.
                TableInfo create = tableProxy.create(Class.forName(name).newInstance());
                // Building happens outside the lock. This check under the lock keeps the first
                // stored pair when two threads register the same class at once, and the later
                // thread's results are discarded.
                synchronized (this) {
                    boolean containsKey;
                    synchronized (this) {
                        containsKey = this.tableInfos.containsKey(name);
                    }
                    if (!containsKey) {
                        this.tableInfos.put(name, create);
                        this.proxies.put(name, tableProxy);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Unable to inject for " + name, e);
        }
    }
}
