package com.dianping.base.push.medusa;

/**
 * What the app tells the push client about the device and its user: the ids and locale it reports
 * to the push server, and the hooks that tell it when these change.
 */
public abstract class PushEnvironmentProvider {

    public abstract String getDeviceId();

    public abstract String getCityId();

    public abstract String getLanguageTag();

    public abstract String getUuid();

    /** Registers the app's foreground and background callbacks (they reach MedusaManager). */
    public abstract void registerAppStateCallbacks();

    public abstract void registerOneIdListener();

    public abstract void registerDeviceIdListener();

    /** Called when any of the values above changed: the push client reports them again. */
    public static void notifyInfoChanged() {
        MedusaManager.getInstance().refresh();
    }
}
