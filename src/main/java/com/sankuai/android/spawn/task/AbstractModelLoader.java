/*
 * Loader base that calls loadData in loadInBackground, stores failures in loadError instead of
 * throwing, and keeps the last delivered result in lastData so it can be redelivered on start.
 */
package com.sankuai.android.spawn.task;

import androidx.core.content.ConcurrentTaskLoader;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;

public abstract class AbstractModelLoader<D> extends ConcurrentTaskLoader<D> {
    public D lastData;
    public Exception loadError;

    public abstract D loadData() throws IOException;

    public AbstractModelLoader(FragmentActivity context) {
        super(context);
    }

    @Override
    public final void deliverResult(D data) {
        // Results arriving after reset are dropped and not cached.
        if (!isReset()) {
            lastData = data;
            super.deliverResult(data);
        }
    }

    public final Exception getLoadError() {
        return loadError;
    }

    @Override
    public final D loadInBackground() {
        D ret;
        try {
            ret = loadData();
            loadError = null;
        } catch (RuntimeException e) {
            loadError = e;
            ret = null;
            e.toString();
        } catch (Throwable e) {
            // Checked exceptions are stored as they are; an Error such as OutOfMemoryError is
            // wrapped in a new Exception so it fits the field's type.
            loadError = e instanceof Exception ? (Exception) e : new Exception(e);
            ret = null;
        }
        return ret;
    }

    @Override
    public final void onReset() {
        super.onReset();
        onStopLoading();
        // Clearing the cache makes the next onStartLoading force a fresh load.
        lastData = null;
    }

    @Override
    public void onStartLoading() {
        if (lastData != null) {
            deliverResult(lastData);
        }
        boolean hasContentChanged = takeContentChanged();
        // takeContentChanged also clears the flag, so one content change triggers one reload; a
        // cached result is still shown first while that reload runs.
        if (hasContentChanged || lastData == null) {
            try {
                forceLoad();
            } catch (Exception e) {
            }
        }
    }
}
