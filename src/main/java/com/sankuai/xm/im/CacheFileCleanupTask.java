/*
 * Runnable that does nothing while the client's current uid is 0. Otherwise it runs
 * CacheFileUtils.clean on the directories from getCachePath 2, 3, 4 and 8 and getFilePath 4. Each
 * call passes this task's own uid, which need not equal client.uid.
 */
package com.sankuai.xm.im;

import com.sankuai.xm.base.util.CacheFileUtils;

import java.io.File;

public final class CacheFileCleanupTask implements Runnable {
    public final IMClient client;
    public final long uid;

    public CacheFileCleanupTask(IMClient iMClient, long uid) {
        this.client = iMClient;
        this.uid = uid;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.client.uid != 0) {
            CacheFileUtils.clean(new File(this.client.getCachePath(2)), this.uid);
            CacheFileUtils.clean(new File(this.client.getCachePath(3)), this.uid);
            CacheFileUtils.clean(new File(this.client.getCachePath(4)), this.uid);
            CacheFileUtils.clean(new File(this.client.getCachePath(8)), this.uid);
            CacheFileUtils.clean(new File(this.client.getFilePath(4)), this.uid);
        }
    }
}
