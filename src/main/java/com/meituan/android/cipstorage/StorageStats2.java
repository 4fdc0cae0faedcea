/*
 * Reports a fixed summary string in which every counter reads zero.
 */
package com.meituan.android.cipstorage;

public final class StorageStats2 {

    @Override
    public final String toString() {
        return "us: " + 0 + " uc: " + 0 + " ns: " + 0 + " nc: " + 0 + " es: " + 0 + " kv: " + 0;
    }
}
