/*
 * Migration step for version 1 that is run immediately rather than deferred. It creates and opens
 * three key-value stores named by StringKeys, then deletes each database in the StringKeys list
 * that exists on disk.
 */
package com.alvotia.internal;

import android.content.Context;

public final class DatabaseCleaner implements Task2 {
    static {
        // Reading the value forces cleanerTag to initialize when this class loads. The result
        // itself is not used.
        String value = (String) ConfigKeys3.cleanerTag.getValue();
    }

    @Override
    public void migrate(Context context) {
        final StringKeys keys = StringKeys.INSTANCE;

        final KeyValueStore networkSender = new KeyValueStore(context, StringKeys.firstKey);
        final KeyValueStore networkRequester = new KeyValueStore(context, StringKeys.secondKey);
        final KeyValueStore deviceStore = new KeyValueStore(context, StringKeys.thirdKey);

        // Open every store before the listed databases are deleted
        networkSender.open();
        networkRequester.open();
        deviceStore.open();
        
        for (String database : keys.getKeyList()) {
            // The existence check skips names that have no database file. Running the step on a
            // fresh install, or a second time, therefore deletes nothing.
            if (context.getDatabasePath(database).exists()) {
                context.deleteDatabase(database);
            }
        }
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean isDeferred() {
        return false;
    }
}
