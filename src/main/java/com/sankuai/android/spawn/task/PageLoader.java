/*
 * Loader on AbstractModelLoader that owns a Handler and a refreshRunnable and removes pending
 * posts of that runnable whenever loading stops; it also tracks the last accepted Location and
 * whether loadData has already run.
 */
package com.sankuai.android.spawn.task;

import android.location.Location;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.dianping.nvnetwork.tnold.secure.SecureUtils;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * This class is deprecated
 */
@Deprecated
public class PageLoader<D> extends AbstractModelLoader<D> {

    /**
     * new Handler() binds to the Looper of the thread that constructs the loader, so construction
     * needs a thread that has a Looper.
     */
    public final Handler handler = new Handler();
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
        }
    };
    /**
     * Null until a location is accepted; later fixes replace it only when SecureUtils.distanceTo
     * reports more than 100.
     */
    public Location lastLocation = null;
    public boolean loadAttempted = false;

    public PageLoader(FragmentActivity context) {
        super(context);
        // built but never registered
        new Loader.OnLoadCompleteListener<Location>() {
            @Override
            public final void onLoadComplete(Loader<Location> loader, Location location) {
                if (PageLoader.this.lastLocation == null
                        || SecureUtils.distanceTo(location.getLatitude(), location.getLongitude(), PageLoader.this.lastLocation) > 100.0F) {
                    PageLoader.this.lastLocation = location;
                    PageLoader.this.onContentChanged();
                }
                PageLoader.this.handler.removeCallbacks(PageLoader.this.refreshRunnable);
            }
        };
    }

    @Override
    public final Executor dispatchExecutor() {
        throw null;
    }

    @Override
    public final D loadData() throws IOException {
        if (!loadAttempted) {
            loadAttempted = true;
            throw null;
        }
        getLoadError().getClass();
        return null;
    }

    @Override
    public final void onStopLoading() {
        // Pending posts are removed before the base stop logic runs; onReset in the base also
        // reaches this through onStopLoading.
        this.handler.removeCallbacks(this.refreshRunnable);
        super.onStopLoading();
    }
}
