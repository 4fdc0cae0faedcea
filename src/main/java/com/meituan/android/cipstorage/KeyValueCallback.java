/*
 * Callback interface whose accept receives two strings, registered through ExtendedStorage.
 */
package com.meituan.android.cipstorage;

/**
 * Storage的key值监听器
 *
 */
public interface KeyValueCallback {

    void accept(String s, String s1);
}
