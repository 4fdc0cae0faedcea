/*
 * Declares an empty final class in the config package with no fields or methods.
 */
package com.meituan.android.mrn.config;

public final class InstanceHolder {
}
