package com.meituan.android.common.badge;

import android.content.Context;

/**
 * The identity badge: the app registers its producer once at start, and the engine keeps it with
 * the app context for the values it reads later. The optional callback runs once registration is
 * done.
 */
public final class BadgeEngine {
    private static volatile Context appContext;
    private static volatile BadgeProducer producer;

    private BadgeEngine() {
    }

    public static void register(Context context, BadgeProducer badgeProducer, Runnable onRegistered) {
        appContext = context == null ? null : context.getApplicationContext();
        producer = badgeProducer;
        if (onRegistered != null) {
            onRegistered.run();
        }
    }
}
