package com.meituan.android.loader.impl;

import java.io.File;
import java.io.IOException;

public final class FileLockGuard {

    /**
     * Runs the file-locked operation for the given file and returns its result.
     */
    public static boolean performLocked(File resGuardFile, String tag) throws IOException{
        final ProcessSafeOperate<Boolean> processLock = new ProcessSafeFileLock(resGuardFile,tag);
        return processLock.execute();
    }
}
