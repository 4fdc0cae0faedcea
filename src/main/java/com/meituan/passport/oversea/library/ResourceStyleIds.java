package com.meituan.passport.oversea.library;

/**
 * The R.style ids of this library that code reads by name.
 */
public final class ResourceStyleIds {
    /**
     * The theme the verification (Yoda) screens take in the sign-in flow.
     */
    public static int PassportOverseaYodaTheme = R.style.PassportOverseaYodaTheme;
}
