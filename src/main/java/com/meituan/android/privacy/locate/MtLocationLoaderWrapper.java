package com.meituan.android.privacy.locate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.loader.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.privacy.locate.proxy.MtLocationProxy;

/**
 * Location loaders over the master locator (the privacy token and business id name the caller only). A loader locates while started:
 * it hands on each fix (no oftener than deliverInterval ms), and null when no fix came within
 * locationTimeout ms. With a lifecycle, its loaders are reset when it is destroyed. Each fix handed on is
 * also written to the privacy location cache. A loader whose config sets need_address gets fixes with their address.
 */
public class MtLocationLoaderWrapper implements LocationLoaderFactory {

    private final MasterLocator masterLocator;
    private final Lifecycle lifecycle;

    public MtLocationLoaderWrapper(String token, MasterLocator masterLocator, Lifecycle lifecycle) {
        this.masterLocator = masterLocator;
        this.lifecycle = lifecycle;
    }

    public static MtLocationLoaderWrapper withLifecycle(Lifecycle lifecycle, String token, MasterLocator masterLocator) {
        return masterLocator == null ? null : new MtLocationLoaderWrapper(token, masterLocator, lifecycle);
    }

    public static MtLocationLoaderWrapper with(Activity activity, String token, MasterLocator masterLocator) {
        Lifecycle lifecycle = activity instanceof LifecycleOwner ? ((LifecycleOwner) activity).getLifecycle() : null;
        return withLifecycle(lifecycle, token, masterLocator);
    }

    public Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy strategy) {
        return createMtLocationLoader(context, strategy, (LoadConfig) null);
    }

    public Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy strategy, String bizId) {
        return createMtLocationLoader(context, strategy, (LoadConfig) null);
    }

    @Override
    public Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy strategy, LoadConfig config) {
        return createMtLocationLoader(context, strategy, config, null);
    }

    public Loader<MtLocation> createMtLocationLoader(LoadStrategy strategy, LoadConfig config) {
        return createMtLocationLoader(null, strategy, config, null);
    }

    public Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy strategy, LoadConfig config, Looper looper) {
        final MasterLoader loader = new MasterLoader(context, strategy, config, looper);
        if (lifecycle != null) {
            new Handler(Looper.getMainLooper()).post(() -> lifecycle.addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    loader.reset();
                }
            }));
        }
        return loader;
    }

    private final class MasterLoader extends Loader<MtLocation> implements MtLocationInfo.MtLocationInfoListener {

        private final boolean needGps;
        private final boolean needAddress;
        private final long deliverInterval;
        private final long timeout;
        private final Handler handler;
        private final Runnable timeoutTask = () -> deliverResult(null);
        private long lastDelivered = -1;

        MasterLoader(Context context, LoadStrategy strategy, LoadConfig config, Looper looper) {
            super(context != null ? context : com.meituan.android.common.locate.provider.AppContextHolder.getContext());
            needGps = strategy == LoadStrategy.accurate || strategy == LoadStrategy.navi_instant
                    || (config != null && "TRUE".equalsIgnoreCase(config.get("isNeedGps")));
            needAddress = config != null && "TRUE".equalsIgnoreCase(config.get("need_address"));
            deliverInterval = number(config, "deliverInterval", 0);
            timeout = number(config, "locationTimeout", 0);
            handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        }

        @Override
        protected void onStartLoading() {
            lastDelivered = -1;
            masterLocator.addListener(this, false, needGps, needAddress);
            if (timeout > 0) {
                handler.postDelayed(timeoutTask, timeout);
            }
        }

        @Override
        protected void onStopLoading() {
            handler.removeCallbacks(timeoutTask);
            masterLocator.removeListener(this);
        }

        @Override
        protected void onReset() {
            onStopLoading();
        }

        @Override
        public boolean onLocationGot(MtLocationInfo info) {
            long now = SystemClock.elapsedRealtime();
            if (info.location == null || (lastDelivered >= 0 && now - lastDelivered < deliverInterval)) {
                return false;
            }
            lastDelivered = now;
            handler.removeCallbacks(timeoutTask);
            final MtLocation location = new MtLocation(info.location);
            // The privacy-scoped last location (MtLocationCache) serves what a loader got.
            MtLocationProxy.getInstance().getManagerDelegate().writeCache(getContext(), location);
            handler.post(() -> {
                if (isStarted()) {
                    deliverResult(location);
                }
            });
            return true;
        }
    }

    private static long number(LoadConfig config, String key, long def) {
        try {
            return config == null || config.get(key) == null ? def : Long.parseLong(config.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
