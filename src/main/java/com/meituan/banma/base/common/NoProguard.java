package com.meituan.banma.base.common;

/**
 * Marks a class whose names must stay as written, because it is read or written as JSON.
 */
public interface NoProguard {
}
