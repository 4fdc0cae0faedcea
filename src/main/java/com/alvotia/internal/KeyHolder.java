/*
 * Resolves two strings once, at class load, from lazy values in ConfigKeys3, so the first access
 * to either field forces both lookups.
 */
package com.alvotia.internal;

public final class KeyHolder {
    public static final String primaryKey;
    public static final String secondaryKey;

    static
    {
        Object primary = ConfigKeys3.primaryKeyLazy.getValue();
        primaryKey = (String) primary;
        Object secondary = ConfigKeys3.secondaryKeyLazy.getValue();
        secondaryKey = (String) secondary;
    }
}
