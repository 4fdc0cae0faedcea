/*
 * Turns the Diva resource list into an integer version code for a task callback. Only the first
 * resource's version is read, and an empty list or a version not shaped like major.minor.patch
 * gives null. Failures are passed through unchanged.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import androidx.annotation.Nullable;

import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.u;
import com.meituan.mtwebkit.internal.task.Task;

import java.util.List;
import java.util.regex.Pattern;

/**
 * The callback to parse resource version and get the value
 */

public final class VersionParseCallback implements u {

    public final Task.Callback callback;

    public VersionParseCallback(Task.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFail(Exception e) {
        callback.onFail(e);
    }

    @Override
    public final void onSuccess(@Nullable List<DDResource> resourceList) {
        if (resourceList == null || resourceList.isEmpty()) {
            callback.onSuccess(null);
        } else if (getIntVersionFromDivaVersion(resourceList.get(0).getVersion()) == null) {
            callback.onSuccess(null);
        } else {
            String version = resourceList.get(0).getVersion();
            String intVersion = getIntVersionFromDivaVersion(version);
            callback.onSuccess(Integer.parseInt(intVersion));
        }
    }

    private String getIntVersionFromDivaVersion(String versionStr) {
        if (Pattern.matches("(\\d+)\\.\\d{1,3}\\.\\d{1,2}", versionStr)) {
            String[] versionNumber = versionStr.split("\\" + ".");
            // Packs the parts so that minor fills the hundreds and patch the units. For example,
            // 3.12.5 gives 3*100000 + 12*100 + 5 = 301205; the pattern limits minor to three
            // digits and patch to two, so the parts never overlap.
            int intVer = Integer.parseInt(versionNumber[0]) * 100000 + Integer.parseInt(versionNumber[1]) * 100 + Integer.parseInt(versionNumber[2]);
            return String.valueOf(intVer);
        }
        return null;
    }
}
