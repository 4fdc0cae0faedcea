/*
 * Provides one process-wide manager that owns a single SharkPushServiceImpl, returned by
 * service(). The holder class creates it on the first get(), and class initialization makes that
 * creation thread-safe.
 */
package com.meituan.android.common.horn.extra.sharkpush;

public class SharkPushServiceMgr {

    private ISharkPushService sharkPushService;

    public static SharkPushServiceMgr get() {
        return SharkPushServiceHolder.INSTANCE;
    }

    public ISharkPushService service() {
        return sharkPushService;
    }

    private SharkPushServiceMgr() {
        sharkPushService = new SharkPushServiceImpl();
    }

    public static class SharkPushServiceHolder {
        private final static SharkPushServiceMgr INSTANCE = new SharkPushServiceMgr();

        private SharkPushServiceHolder() {
        }
    }
}
