package com.sankuai.sailor.i18n.sdk;

import android.util.Log;

import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInitEventParams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The region (compass) SDK: one instance that answers the app id and compass info of the app's
 * I18nCompassService and hands compass init and change events to the listeners that SDKs register.
 * Callers reach it under several names (getService, getCompassService, getSdk, getCompassProvider,
 * I18nBiz, I18nSdk, RegionManager); each is this instance.
 */
public class I18nManager implements I18nCompassService {

    /** The class that ServiceLoader's table names for "SailorI18nCompassService". */
    static final String COMPASS_SERVICE = "com.sankuai.sailor.compass.service.I18nCompassServiceImpl";

    private static final I18nSdk INSTANCE = new I18nSdk();

    public interface CompassChangeCallback {
        void OnCompassChange(I18nCompassChangeEventParams params);
    }

    public interface CompassChangeListener extends CompassChangeCallback {
    }

    public interface CompassInitListener {
        void onCompassInit(I18nCompassInitEventParams params);
    }

    private final List<CompassChangeCallback> changeCallbacks = new CopyOnWriteArrayList<>();
    private final List<CompassInitListener> initListeners = new CopyOnWriteArrayList<>();
    private volatile I18nCompassService compassService;
    /** Set when the compass reports its init (notifyCompassInit): it cannot be read before it is set up. */
    private volatile boolean compassStarted;

    I18nManager() {
    }

    public static I18nSdk getInstance() {
        return INSTANCE;
    }

    public static I18nManager getService() {
        return INSTANCE;
    }

    public static I18nManager getCompassService() {
        return INSTANCE;
    }

    public static I18nManager getSdk() {
        return INSTANCE;
    }

    public static I18nManager getCompassProvider() {
        return INSTANCE;
    }

    /** The app's compass service, or null until the compass has started (reads before fall back to defaults). */
    private I18nCompassService service() {
        if (compassService == null && compassStarted) {
            try {
                compassService = (I18nCompassService) Class.forName(COMPASS_SERVICE).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.w("I18nManager", "no compass service: " + e);
            }
        }
        return compassService;
    }

    @Override
    public String getAppId() {
        I18nCompassService service = service();
        return service == null ? null : service.getAppId();
    }

    @Override
    public I18nCompassInfo getCompassInfo() {
        I18nCompassService service = service();
        return service == null ? null : service.getCompassInfo();
    }

    public I18nCompassInfo getRegionInfo() {
        return getCompassInfo();
    }

    public I18nCompassInfo getClient() {
        return getCompassInfo();
    }

    public I18nCompassInfo getConfigService() {
        return getCompassInfo();
    }

    public I18nManager getContext() {
        return this;
    }

    public I18nManager getCompass() {
        return this;
    }

    /** The compass info as JSON text, or null before the compass is set up. */
    public String getCompassValue() {
        I18nCompassInfo info = getCompassInfo();
        return info == null ? null : info.toDictionary().toString();
    }

    public void addCompassChangeCallback(CompassChangeCallback callback) {
        if (callback != null && !changeCallbacks.contains(callback)) {
            changeCallbacks.add(callback);
        }
    }

    public void registerCompassChangeCallback(CompassChangeCallback callback) {
        addCompassChangeCallback(callback);
    }

    public void addCompassChangeListener(CompassChangeCallback callback) {
        addCompassChangeCallback(callback);
    }

    public void registerCompassListener(CompassChangeCallback callback) {
        addCompassChangeCallback(callback);
    }

    public void addCompassInitListener(CompassInitListener listener) {
        if (listener != null && !initListeners.contains(listener)) {
            initListeners.add(listener);
        }
    }

    public void notifyCompassInit(I18nCompassInitEventParams params) {
        compassStarted = true;
        for (CompassInitListener listener : initListeners) {
            listener.onCompassInit(params);
        }
    }

    public void notifyCompassChange(I18nCompassChangeEventParams params) {
        for (CompassChangeCallback callback : changeCallbacks) {
            callback.OnCompassChange(params);
        }
    }
}
