/*
 * Feeds device, city, language and UUID values from app-wide singletons to the push SDK's
 * PushEnvironmentProvider, and wires the change hooks it asks for. Getters read live values on
 * every call instead of caching them. The OneId and device-id listeners only call
 * notifyInfoChanged, and registerAppStateCallbacks attaches PushActivityCallbacks to the
 * Application.
 */
package com.sankuai.sailor.baseadapter.extension.courier.push;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.dianping.base.push.medusa.PushEnvironmentProvider;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.provider.config.NetworkProviderConfig;
import com.rallavik.android.i18n.I18nEnvironment;

public final class PushInfoProvider extends PushEnvironmentProvider {
    public final Application application;

    public PushInfoProvider(Application application) {
        this.application = application;
    }

    @Override
    public final String getDeviceId() {
        // Returns the LiveData's current value, which is null until a device id has been posted.
        return (String) NetworkProviderConfig.LiveDataHolder.getDeviceLiveData().getValue();
    }

    @Override
    public final String getCityId() {
        // String.valueOf turns the city id into text; for example, an id of 10 becomes "10".
        return String.valueOf(PlatformInfo.getInstance().getCityId());
    }

    @Override
    public final String getLanguageTag() {
        // toLanguageTag gives a BCP 47 tag such as "en-US".
        return I18nEnvironment.getCurrent().getLocale().toLanguageTag();
    }

    @Override
    public final void registerAppStateCallbacks() {
        PushActivityCallbacks callbacks = new PushActivityCallbacks();
        // Each call adds a new callbacks instance, so calling this twice would forward every
        // switch twice.
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public final void registerOneIdListener() {
        OneIdHandler.getInstance(application).registerOneIdChangeListener(new IOneIdCallback() {
            @Override
            public final void call(String oneId) {
                PushEnvironmentProvider.notifyInfoChanged();
            }
        });
    }

    @Override
    public final void registerDeviceIdListener() {
        // observeForever has no lifecycle owner, so this observer is never removed here; LiveData
        // also delivers the current value at once if one is set.
        NetworkProviderConfig.LiveDataHolder.getDeviceLiveData().observeForever(new Observer() {
            @Override
            public final void onChanged(@Nullable Object value) {
                PushEnvironmentProvider.notifyInfoChanged();
            }
        });
    }

    @Override
    public final String getUuid() {
        return PlatformInfo.getInstance().getUuid();
    }
}
