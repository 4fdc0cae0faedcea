/*
 * A final class with no fields or methods, so its instances carry no data.
 */
package com.meituan.android.mss.model;

public final class EmptyModel {}
