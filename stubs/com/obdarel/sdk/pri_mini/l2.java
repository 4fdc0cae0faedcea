package com.obdarel.sdk.pri_mini;

import android.content.Context;

/**
 * Stand-in for the entry of the device-risk ("Turing shield") SDK, whose engine and risk server are
 * not part of this project. It takes what the app's start hands it and reports, as init's code,
 * that no risk engine is present, so that TuringShieldTask logs a failed init and the app goes on.
 */
public final class l2 {

    /** init's code when no risk engine is present (0 would mean success). */
    public static final int NO_ENGINE = -1;

    public final Context context;
    public final String host;

    private l2(a_2 builder) {
        this.context = builder.context;
        this.host = builder.host;
    }

    /** The init settings for the app, resolving the risk server's host through the given DNS helper. */
    public static a_2 e(Context context, Object dnsResolver) {
        return new a_2(context);
    }

    /** Starts the engine; the code of the outcome. */
    public int f() {
        return NO_ENGINE;
    }

    public static final class a_2 {
        final Context context;
        String host;

        a_2(Context context) {
            this.context = context;
        }

        /** An engine option the app's start turns on; with no engine there is nothing it changes. */
        public a_2 b() {
            return this;
        }

        /** The risk server to report to. */
        public a_2 c(String host) {
            this.host = host;
            return this;
        }

        public l2 a() {
            return new l2(this);
        }
    }
}
