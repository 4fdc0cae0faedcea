/*
 * Provides a RowLimitedTable bound to TableSchema2. Builder.create builds its DatabaseHelper from
 * the global AppContext, the given clock, the schema's table name and single-schema list, and a
 * SafeExceptionReporter that wraps the supplied error reporter.
 */
package com.alvotia.internal;

import android.content.Context;

import kotlin.collections.CollectionsKt;

public final class SdkClient extends RowLimitedTable {

    public static final class Builder {

        /**
         * @param errorReporter handler used to report errors internally.
         * @param clock clock to get the elapsed time since boot.
         */
        public static SdkClient create(final CrashReportManager errorReporter, final Clock clock) {
            final Context context = AppContext.context;
            // create must run after AppContext.context has been set; before that it throws
            // NullPointerException instead of building a helper.
            if (context == null) {
                throw new NullPointerException("Using SDK context before initialization");
            }
            return new SdkClient(
                new DatabaseHelper(
                    context,
                    clock,
                    TableSchema2.tableName,
                    CollectionsKt.listOf(TableSchema2.INSTANCE),
                    new SafeExceptionReporter(
                        errorReporter)));
        }
    }

    public final DatabaseHelper config;

    public SdkClient(final DatabaseHelper config) {
        super(config, TableSchema2.INSTANCE);
        // The same helper given to the superclass is also kept here as config.
        this.config = config;
    }
}
