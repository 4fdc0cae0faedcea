/*
 * Runs a continuous network-location loader with the navi_instant strategy. Its fixes go through
 * NetLocateListener, which filters them by allowedProviders and passes them to the
 * NetworkLocationListener set through setCallback. startNetLocating lazily builds the loader
 * wrapper, loader and listener once, then re-registers the listener and starts loading.
 * stopNetLocating unregisters and stops the loader, then drops the loader and listener so the next
 * start builds fresh ones.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate;

import android.content.Context;

import androidx.loader.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.NetworkLocationListener;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;

import java.util.Arrays;
import java.util.HashSet;


public final class CourierNetLocator {
    public NetworkLocationListener callback;
    public final Context context;
    public NetLocateListener listener;
    public MtLocationLoaderWrapper loaderWrapper;
    public Loader<MtLocation> loader;
    /**
     * Built once, at construction, by splitting the configured string on commas without trimming.
     * For example, "gps,network" gives {"gps", "network"}, while "gps, network" gives " network"
     * with a leading space.
     */
    public final HashSet allowedProviders = new HashSet(Arrays.asList(CourierConfig.getInstance().getProviders().split(",")));

    public CourierNetLocator(Context ctx) {
        this.context = ctx;
    }

    public final void setCallback(NetworkLocationListener callback) {
        this.callback = callback;
    }

    public final void startNetLocating(long interval) {
        if (this.loaderWrapper == null) {
            this.loaderWrapper = LocationLoaderProvider.Holder.INSTANCE.getLocationLoader(this.context);
        }
        MtLocationLoaderWrapper wrapper = this.loaderWrapper;
        if (wrapper == null) {
            return;
        }
        // The interval only takes effect when the loader is created; a later call with a different
        // interval reuses the existing loader until stopNetLocating clears it.
        if (this.loader == null) {
            LoadConfigImpl config = new LoadConfigImpl();
            config.set("deliverInterval", String.valueOf(interval));
            config.set("business_id", "biz_sailor");
            config.set("need_address", "FALSE");
            this.loader = wrapper.createMtLocationLoader(this.context, LocationLoaderFactory.LoadStrategy.navi_instant, config);
        }
        Loader<MtLocation> loader = this.loader;
        if (loader == null) {
            return;
        }
        if (this.listener == null) {
            this.listener = new NetLocateListener(this);
        }
        // A started loader is unregistered first so the listener is never registered twice; it
        // then registers under id 0. Exceptions are reported, not rethrown.
        try {
            if (loader.isStarted()) {
                this.loader.unregisterListener(this.listener);
            }
            this.loader.registerListener(0, this.listener);
            this.loader.startLoading();
        } catch (Exception e) {
            ExceptionReporter.reportException(CourierNetLocator.class, e);
        }
    }

    /**
     * This stops only a loader that exists, and a null loader makes the call a no-op; clearing
     * both fields makes the next start create a new loader and listener.
     */
    public final void stopNetLocating() {
        Loader<MtLocation> loader = this.loader;
        if (loader != null) {
            if (this.listener != null && loader.isStarted()) {
                try {
                    this.loader.unregisterListener(this.listener);
                } catch (Exception e) {
                    ExceptionReporter.reportException(CourierNetLocator.class, e);
                }
            }
            this.loader.stopLoading();
            this.listener = null;
            this.loader = null;
        }
    }
}
