/*
 * FACTORY creates LockToken instances. barrier and toString take and release the SyncLock class
 * monitor, waiting for any current holder, and toString always returns "1".
 */
package com.obdarel.sdk.pri_mini;

public final class LockToken {
    public static final Factory FACTORY = new BaseFactory() { // from class: com.obdarel.sdk.pri_mini.LockToken.1
        @Override // com.obdarel.sdk.pri_mini.Factory
        public final Object create() {
            return new LockToken();
        }
    };

    public static void barrier() {
        synchronized (SyncLock.class) {
        }
    }

    public final String toString() {
        synchronized (SyncLock.class) {
        }
        return "1";
    }
}
