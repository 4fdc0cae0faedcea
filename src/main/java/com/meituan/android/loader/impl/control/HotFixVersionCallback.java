/*
 * Receives the result of a resource-list request and releases one waiting thread. On success the
 * received list is stored through LogUtils2.setVersionList. On failure, only a DDLoaderException
 * with error code 10 stores a null list and runs a ConfigChecker built from the loader's config.
 * Both callbacks count the latch down once, so a caller blocked on it resumes after either
 * outcome.
 */
package com.meituan.android.loader.impl.control;

import androidx.annotation.Nullable;

import com.meituan.android.loader.impl.DynLog;
import com.meituan.met.mercury.load.core.DDLoaderException;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.ResourceListCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class HotFixVersionCallback implements ResourceListCallback {

    public final HotFixManager loader;
    public final CountDownLatch latch;

    public HotFixVersionCallback(HotFixManager loader, CountDownLatch latch) {
        this.loader = loader;
        this.latch = latch;
    }

    @Override
    public final void onSuccess(@Nullable List<DDResource> fileList) {
        DynLog.log(">>>Dynloader blockingGetHotFixVersion success");
        LogUtils2.setVersionList(fileList);
        latch.countDown();
    }

    @Override
    public final void onFail(Exception exp) {
        final HotFixManager loader = this.loader;
        // The checker is created for every failure, but check() runs only in the error-code-10
        // branch below.
        HotFixManager.ConfigChecker configChecker = loader.new ConfigChecker(loader.config);
        DynLog.log(">>>Dynloader blockingGetHotFixVersion failed, " + exp.toString());
        if (exp instanceof DDLoaderException && ((DDLoaderException) exp).getErrorCode() == 10) {
            LogUtils2.setVersionList(null);
            configChecker.check();
        }
        latch.countDown();
    }
}
