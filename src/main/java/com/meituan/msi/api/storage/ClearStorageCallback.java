/*
 * Wraps an ApiCallback so that a storage-clean completion notice becomes a success response whose
 * removed size is always zero.
 */
package com.meituan.msi.api.storage;

import com.meituan.msi.addapter.storage.ClearAllStorageResponse;
import com.meituan.msi.api.ApiCallback;

public final class ClearStorageCallback {

    /**
     * Stored as given, without a null check, so a null here only fails when onClearComplete calls
     * it.
     */
    public final ApiCallback context;

    public ClearStorageCallback(ApiCallback context) {
        this.context = context;
    }

    // Always reports success with nothing removed
    public final void onClearComplete() {
        final ClearAllStorageResponse resp = new ClearAllStorageResponse();
        resp.removedSize = 0L;
        context.onSuccess(resp);
    }
}
