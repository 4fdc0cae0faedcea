/*
 * Supplies a deferred migration task whose migrate call deletes one preference entry, with the key
 * resolved once at class load.
 */
package com.alvotia.internal;

import android.content.Context;

/**
 * Version 2 migration, deferred, that removes the value stored under configKey.
 */
public final class SdkConfig implements Task2 {
    public static final String configKey;
    
    static
    {
        String firstKey = (String) ConfigKeys3.firstKeyLazy.getValue();
        // Reading these lazies here forces their computation when the class loads, so a failure in
        // either one surfaces as a class initialization error.
        configKey = (String) ConfigKeys3.secondKeyLazy.getValue();
    }

    @Override 
    public int getVersion() {
        return 2;
    }

    @Override 
    public void migrate(Context context) {
        String storeName = PreferenceStore.getPrefsName();
        PreferenceStore.removeValue(configKey);
    }

    @Override
    public boolean isDeferred()
    {
        return true;
    }
}
