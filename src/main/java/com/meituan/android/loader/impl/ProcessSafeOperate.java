/*
 * Runs an operation while holding an exclusive lock on a file, so that other processes that lock
 * the same file wait their turn. Subclasses supply the lock file path and the operation, and
 * callers use execute. execute reads the lockRetry flag from DynHornConfigManager and either locks
 * once, blocking, or hands off to execute2, which retries when the lock fails with a deadlock
 * error. Both paths open the file, lock its channel, run the operation, and then release the lock
 * and close the channel and file in finally. Lock and operation failures are logged, reported
 * through VideoSession and returned as FALSE, while a failed release is rethrown after cleanup.
 */
package com.meituan.android.loader.impl;

import com.dianping.nvnetwork.util.VideoSession;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 *  process lock  wrapper  for   runOperation
 */

public abstract class ProcessSafeOperate<T> {
    public ProcessSafeOperate() {
    }

    /**
     * The argument is not used.
     */
    public ProcessSafeOperate(int marker) {
    }

    /**
     * The file is opened in "rw" mode, so it is created if it does not exist, and its parent
     * directory must already exist.
     */
    public abstract String getLockFilePath();

    /**
     * Runs only while the lock is held. Anything it throws is caught and turned into a FALSE
     * result, so callers cannot tell a throw from an ordinary FALSE.
     */
    public abstract Boolean runOperation();

    /**
     * Checked exceptions from close are swallowed, but runtime ones are rethrown. A null argument
     * therefore escapes as a NullPointerException.
     */
    public static void closeQuietly(Closeable closeable){
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
            /*
             * just closing anything, ignore exceptions.
             */
        }
    }

    /**
     * Results are Boolean values cast to T, so T is expected to be Boolean.
     */
    public final T execute() throws IOException {
        if(DynHornConfigManager.getConfig().isLockRetry()){
            return execute2();
        }

        String lockFilePath=this.getLockFilePath();
        File lockFile=new File(lockFilePath);
        // Opened outside the try, so an open failure escapes as an IOException before any lock is
        // taken, and nothing is left to close.
        RandomAccessFile randomAccessFile=new RandomAccessFile(lockFile, "rw");
        FileLock fileLock=null;

        /*
         * Java Document:
         * on some systems,acquiring a lock on a region of a file prevents any other program from accessing that region.
         * moreover, locks are held on behalf of the entire Java virtual machine.they are not suitable to controlling access to a file by multiple threads within the same virtual machine
         */
        FileChannel fileChannel=null;
        // Holds a release failure until both closes have run, so the file is still closed before
        // the exception is thrown.
        IOException exceptionToThrow = null;

        try{
            fileChannel=randomAccessFile.getChannel();
            // Locks the whole file and blocks until the lock is granted, with no retry on this
            // path.
            fileLock=fileChannel.lock();
            Boolean result;
            try {
                result=this.runOperation();
            } catch (Throwable e) {
                DynLog.error(">>>>ProcessSafeOperateAbstract perform operate error. Detail:" + e.getMessage());
                VideoSession.reportError(e);
                // The finally block still runs after this return, so the lock is released even
                // when the operation throws.
                return (T)Boolean.FALSE;
            }
            return (T)result;
        }catch(Throwable e){
            DynLog.error(">>>>ProcessSafeOperateAbstract perform lock error..");
            VideoSession.reportError(e);
        }finally{
            if(fileLock!=null) {
                try {
                    fileLock.release();
                } catch (IOException e3) {
                    exceptionToThrow = e3;
                    DynLog.error(">>>>ProcessSafeOperateAbstract perform release error..");
                    VideoSession.reportError(e3);
                }
            }
            if(fileChannel!=null){
                closeQuietly(fileChannel);
            }
            closeQuietly(randomAccessFile);
            // Throwing from finally replaces any value the try block was returning, so a release
            // failure hides an operation's result.
            if (exceptionToThrow != null) {
                throw exceptionToThrow;
            }
        }
        return (T)Boolean.FALSE;
    }


    /**
     * Follows the same cleanup order as execute, but keeps its result in a local so the finally
     * block can finish before the method returns.
     */
    private T execute2() throws IOException {
        /*
         * Same as execute(), but retries the lock when it fails with "Resource deadlock would occur".
         */
      String lockFilePath=this.getLockFilePath();
        File lockFile=new File(lockFilePath);
        RandomAccessFile randomAccessFile=new RandomAccessFile(lockFile, "rw");
        FileLock fileLock=null;

        FileChannel fileChannel=null;
        IOException exceptionToThrow = null;
        Boolean result = Boolean.FALSE;
        boolean operationFailed = false;

        try{
            fileChannel=randomAccessFile.getChannel();
            // Makes at most four lock attempts. For example, with three deadlock failures followed
            // by a success, it sleeps 20 ms three times and then proceeds holding the lock.
            for (int i = 0; i < 4; ++i) {
                // Cleared on every attempt so that finally only releases a lock that was actually
                // acquired.
                fileLock = null;
                try {
                    fileLock=fileChannel.lock();
                    break;
                } catch (IOException e1) {
                    DynLog.error(">>>>ProcessSafeOperateAbstract perform lock error, times " + i);
                    // Reports only on the fourth failure, so earlier failed attempts are logged
                    // but not reported.
                    if(i==3){
                        /*
                        * failed to lock four times
                        */
                       VideoSession.reportError(e1);
                    }
                    final String errorMsg = e1.getMessage();
                    // retry only on deadlock errors, at most three times
                    if(errorMsg!=null&&errorMsg.contains("Resource deadlock would occur") && i < 3){
                        try {
                            Thread.sleep(20l);
                        } catch (InterruptedException ignored) {}
                    }else{
                        // Any other lock error, or a deadlock error on the fourth try, goes to the
                        // outer catch, and result stays FALSE.
                        throw e1;
                    }
                }
            }

            // The loop ends only by break or by throw, so the lock is always held at this point.
            try {
                result=this.runOperation();
            } catch (Throwable e) {
                DynLog.error(">>>>ProcessSafeOperateAbstract perform operate error. Detail:" + e.getMessage());
                VideoSession.reportError(e);
                // result keeps its FALSE default, and the message is logged once more after
                // cleanup.
                operationFailed = true;
            }
        }catch(Throwable e){
            DynLog.error(">>>>ProcessSafeOperateAbstract perform lock error..");
            VideoSession.reportError(e);
        }finally{
            if(fileLock!=null) {
                try {
                    fileLock.release();
                } catch (IOException e3) {
                    exceptionToThrow = e3;
                    DynLog.error(">>>>ProcessSafeOperateAbstract perform release error..");
                    VideoSession.reportError(e3);
                }
            }
            if(fileChannel!=null){
                closeQuietly(fileChannel);
            }
            closeQuietly(randomAccessFile);
            if (exceptionToThrow != null) {
                throw exceptionToThrow;
            }
        }
        if (operationFailed) {
            DynLog.error(">>>>ProcessSafeOperateAbstract return lockFailure, finally");
        }
        return (T)result;
    }


}
