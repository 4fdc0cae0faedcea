/*
 * Loader for an AddressResult that caches each result it delivers while not reset. On start it
 * hands back the cached result instead of loading again, and forces a load only when nothing is
 * cached.
 */
package com.sankuai.android.spawn.locate;

import androidx.core.content.ConcurrentTaskLoader;

import com.meituan.android.common.locate.AddressResult;

public class AddressLoader extends ConcurrentTaskLoader<AddressResult> {
    public AddressResult lastResult;

    public final void deliverResult(AddressResult result) {
        if (!isReset()) {
            this.lastResult = result;
            super.deliverResult(result);
        }
    }

    public final AddressResult loadInBackground() {
        throw null;
    }

    public final void onStartLoading() {
        if (this.lastResult != null) {
            deliverResult(this.lastResult);
        } else {
            forceLoad();
        }
    }

    protected AddressLoader() {
        super(null);
    }

    public static final class Builder {
    }
}
