package com.meituan.mtwebkit.internal.update.tasks;

import androidx.annotation.Nullable;

import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.r;
import com.meituan.mtwebkit.internal.task.Task;

/**
 * The callback for Diva to handle the available resource and return the absolute path of the resource
 */

public final class ResourceLocalPathCallback implements r {

    public final Task.Callback callback;

    public ResourceLocalPathCallback(Task.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFail(Exception e) {
        callback.onFail(e);
    }

    @Override
    public final void onSuccess(@Nullable DDResource ddResource) {
        // A null resource still counts as success but passes a null path on, so receivers must
        // check for null.
        String localPath = (ddResource == null) ? null : ddResource.getLocalPath();
        callback.onSuccess(localPath);
    }
}
