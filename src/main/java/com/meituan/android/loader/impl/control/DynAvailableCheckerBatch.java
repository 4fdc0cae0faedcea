/*
 * Checks a list of file names in one pass against the locally loaded files and the remote list
 * from DynFileRepository. Each name is reported to the loader as a success or a failure. Setup
 * failures (null context, empty name list, missing local or remote lists) are reported once under
 * the action name and end the call. After that, each name must pass in order: a legal name, a
 * local match, a remote match, equal non-null bundle versions, and a local path without the
 * "_tmp_" suffix. A failure at any step reports that file and moves on to the next, and only files
 * that pass every step reach the success statistics.
 */
package com.meituan.android.loader.impl.control;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.loader.impl.DynFile;
import com.meituan.android.loader.impl.DynFileRepository;
import com.meituan.android.loader.impl.DynHornConfigManager;
import com.meituan.android.loader.impl.DynLoaderImpl;
import com.meituan.android.loader.impl.DynLog;
import com.meituan.android.loader.impl.DynStatReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * file available check for a batch of files:
 * 1. If the file is downloaded
 * 2. If the same version as the remote configuration
 * 3. Whether there is _TMP_ information when storing the file
 */
public final class DynAvailableCheckerBatch{
    public final Context context;
    public final DynLoaderImpl loader;
    public DynAvailableCheckerBatch(Context context, DynLoaderImpl loader) {
        this.context=context;
        this.loader=loader;
    }

    /**
     * Checks each named file; returns the error of the last file checked, or null if it passed.
     */
    public String checkAvailable(ArrayList<String> files, String action, Set<DynFile> loadedFileList) {
        String error=null;
        // Setup failures are reported under action, while per-file failures below are reported
        // under the file name.
        if (context == null) {
            error = "context is null";
            this.loader.reportFailure(action, error);
            return error;
        }
        // An empty list is rejected here, and a null list would throw at size().
        if(files.size()==0){
            error="file names is null";
            this.loader.reportFailure(action, error);
            return error;
        }

        // An empty set from the caller is replaced by a repository lookup. This uses
        // DynHornConfigManager.context rather than this.context.
        if(loadedFileList.size()==0){
            loadedFileList= DynFileRepository.getLoadedFiles(DynHornConfigManager.context);
        }

        if (loadedFileList == null) {
            error = "loadedList is null";
            this.loader.reportFailure(action, error);
            return error;
        }
        // Fetched once and shared by every name in the loop.
        HashSet<DynFile> remoteList = DynFileRepository.getRemoteFiles(this.context);
        if (remoteList == null) {
            error = "remoteList is null";
            this.loader.reportFailure(action, error);
            return error;
        }
        for (String file : files) {
            // Reset for each name, so the method returns only the last name's outcome. For
            // example, with [a, b], where a fails and b passes, it returns null.
            error=null;
            // Any name containing "../" is rejected before it is looked up.
            if (file == null || file.contains("../")) {
                error = "illegal param fileName: "+file;
                this.loader.reportFailure(file, error);
                DynLog.info("blockAvailable check fail, name:" + file + ", error:" + error);
                continue;
            }
            //Step 1: Check if it has been downloaded
            DynFile dynFile = null;
            // Compares names exactly and takes the first match.
            for (DynFile loaded : loadedFileList) {
                if (file.equals(loaded.getName())) {
                    dynFile = loaded;
                    break;
                }
            }
            if (dynFile == null) {
                DynLog.info(">>DynAvailableCheckerBatch has no local, name:" + file);
                error="no downloaded info";
                this.loader.reportFailure(file, error);
                DynLog.info("blockAvailable check fail, name:" + file + ", error:" + error);
                continue;
            }
            String localBundleVersion = dynFile.getLocalPathBundleVersion();
            dynFile.getLocalFileSize();
            String localPath = dynFile.getLocalPath();
            int fileType = dynFile.getType();
            //Step 2: Check if the downloaded version matches the configured version
            DynFile dynFileRemote = null;
            for (DynFile remote : remoteList) {
                if (TextUtils.equals(file, remote.getName())) {
                    dynFileRemote = remote;
                    break;
                }
            }
            if (dynFileRemote == null) {
                DynLog.info(">>DynAvailableCheckerBatch has no remote, name:" + file);
                error="has no remote";
                this.loader.reportFailure(file, error);
                DynLog.info("blockAvailable check fail, name:" + file + ", error:" + error);
                continue;
            }
            String remoteBundleVersion = dynFileRemote.getBundleVersion();
            // Two null versions count as equal to TextUtils.equals, so the explicit null test
            // makes them fail. For example, local "3" with remote "3" passes, and null with null
            // fails.
            if (!TextUtils.equals(remoteBundleVersion, localBundleVersion) || remoteBundleVersion == null) {
                error="bundleVersion not same";
                this.loader.reportFailure(file, error);
                DynLog.info("blockAvailable check fail, name:" + file + ", error:" + error);
                continue;
            }
            //Step 3: Check whether there is _TMP_ information when storing files
            if (localPath != null && localPath.endsWith("_tmp_")) {
                error="file names is ends with _TMP_";
                this.loader.reportFailure(file, error);
                DynLog.info("blockAvailable check fail, name:" + file + ", error:" + error);
                continue;
            }
            // Reports the success statistic with the fixed code 2 and the file's type, and only
            // after every step has passed.
            DynStatReporter.report(file, 2, fileType);
            this.loader.reportSuccess(file, "check success");
            DynLog.info("blockAvailable check success, name:" + file);

        }
        return error;
    }
}
