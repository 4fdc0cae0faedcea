/*
 * Exposes one shared IUUIDService, a UUIDServiceImpl created with the manager, through a lazily
 * created singleton.
 */
package com.meituan.android.common.horn.extra.uuid;

public class UUIDServiceMgr {

    private IUUIDService uuidService = new UUIDServiceImpl();

    public static UUIDServiceMgr get() {
        return UUIDServiceHolder.INSTANCE;
    }

    public IUUIDService service() {
        return uuidService;
    }

    private UUIDServiceMgr() {
    }

    /**
     * The JVM initializes this holder class, and so creates INSTANCE, once on the first get()
     * call, without explicit locking.
     */
    public static class UUIDServiceHolder {
        private static final UUIDServiceMgr INSTANCE = new UUIDServiceMgr();

        private UUIDServiceHolder() {
        }
    }
}
