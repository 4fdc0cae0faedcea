/*
 * Reports itself as a deferred migration at version 2 that rewrites one stored preference. migrate
 * reads PREF_KEY through PreferenceStore.readDecrypted. Only when the value contains MARKER does
 * it remove every occurrence of the marker, lowercase the rest and write it back. A missing value,
 * or one without the marker, is left as it is.
 */
package com.alvotia.internal;

import android.content.Context;

import java.util.Locale;

public final class StorageMigration implements Task2 {

    public static final String PREF_KEY;
    public static final String MARKER;

    static {
        final String legacyValue = (String) LazyStrings.migrationLegacyValue.getValue();
        PREF_KEY = (String) LazyStrings.migrationPrefKey.getValue();
        MARKER = (String) LazyStrings.migrationMarker.getValue();
    }

    @Override
    public final boolean isDeferred() {
        return true;
    }

    @Override
    public final void migrate(Context context) {
        final String prefsName = PreferenceStore.getPrefsName();
        final String prefKey = StorageMigration.PREF_KEY;
        final String decrypted = PreferenceStore.readDecrypted(prefKey);
        if (decrypted != null) {
            final String marker = StorageMigration.MARKER;
            if (decrypted.contains(marker)) {
                // If the marker were "-x", "Ab-xC" would become "abc". Lowercasing uses the
                // default locale, so the result depends on the device; under Turkish, for example,
                // "I" becomes a dotless i.
                PreferenceStore.writeValue(prefKey, decrypted.replace(marker, "").toLowerCase(Locale.getDefault()));
            }
        }
    }

    @Override
    public final int getVersion() {
        return 2;
    }
}
