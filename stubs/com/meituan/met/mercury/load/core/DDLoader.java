/*
 * Stand-in for the dynamic-resource (DDD) loader of one business (the delivery server is not part of this
 * project): it finds resources stored on the device (files/ddd/<business>/<name>/<version>, the highest
 * version wins); a resource that is not there fails as it would with no network, since nothing can be
 * downloaded.
 */
package com.meituan.met.mercury.load.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DDLoader {
    /** Error code of a resource that is not stored on the device. */
    public static final short ERROR_NOT_FOUND = 1;
    /** Error code of a load that needs the delivery server. */
    public static final short ERROR_NO_SERVER = 2;

    private final String business;
    private boolean debug;

    DDLoader(String business) {
        this.business = business;
        this.debug = DDLoaderManager.debugByEnv();
    }

    /** Whether the loader runs against the test environment. */
    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Looks up the stored versions of the named resources. */
    public void queryResources(Collection<String> names, ResourceListCallback callback) {
        List<DDResource> found = new ArrayList<>();
        for (String name : names) {
            DDResource resource = findLocal(name);
            if (resource != null) {
                found.add(resource);
            }
        }
        if (found.isEmpty() && !names.isEmpty()) {
            callback.onFail(new DDLoaderException("no stored resource of " + names, ERROR_NOT_FOUND));
        } else {
            callback.onSuccess(found);
        }
    }

    /** Loads each named resource; the callback hears of each one. */
    public void loadResources(Collection<String> names, DDLoadStrategy strategy, ResourceCallback callback) {
        for (String name : names) {
            loadResource(name, strategy, callback);
        }
    }

    public void loadResource(String name, DDLoadStrategy strategy, ResourceCallback callback) {
        DDResource resource = strategy == DDLoadStrategy.NET_ONLY ? null : findLocal(name);
        if (resource != null) {
            callback.onSuccess(resource);
        } else if (strategy == DDLoadStrategy.LOCAL_ONLY) {
            callback.onFail(new DDLoaderException("resource not stored: " + name, ERROR_NOT_FOUND, name));
        } else {
            callback.onFail(new DDLoaderException("no delivery server for: " + name, ERROR_NO_SERVER, name));
        }
    }

    private DDResource findLocal(String name) {
        File root = DDLoaderManager.storeRoot();
        File[] versions = root == null ? null : new File(new File(root, business), name).listFiles();
        if (versions == null) {
            return null;
        }
        File latest = null;
        for (File version : versions) {
            if (version.isFile() && (latest == null || version.getName().compareTo(latest.getName()) > 0)) {
                latest = version;
            }
        }
        if (latest == null) {
            return null;
        }
        return new DDResource(business, name, latest.getName(), null, null, null, latest.getAbsolutePath(),
                false, false, false);
    }
}
