/*
 * Looks up a string by key; TitansStringUtils uses the first implementation that is loaded.
 */
package com.sankuai.titans.protocol.utils;

public interface IGetString {
    String getString(String key);
}
