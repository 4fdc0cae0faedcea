/*
 * Hands out one shared Gson: getInstance creates the provider on first call under the class lock,
 * and getGson builds the Gson from the provider's builder on first use and returns the cached one
 * after that.
 */
package com.meituan.passport.oversea;

import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class GsonProvider {
    public final GsonBuilder gsonBuilder;
    public static GsonProvider instance;
    public Gson gson;

    public GsonProvider() {
        this.gsonBuilder = new GsonBuilder();
    }

    public synchronized static GsonProvider getInstance() {
        if (instance == null) {
            instance = new GsonProvider();
        }
        return instance;
    }

    public final Gson getGson() {
        if (gson == null) {
            gson = gsonBuilder.create();
        }
        return gson;
    }
}
