/*
 * Exposes a singleton instance and two string constants, each read once from a lazily computed
 * value when the class loads.
 */
package com.alvotia.internal;

public final class AppIdentity {
   public static final AppIdentity INSTANCE = new AppIdentity();
   public static final String firstValue = (String)LazyStrings.appIdentityFirst.getValue();
   public static final String secondValue = (String)LazyStrings.appIdentitySecond.getValue();
}
