/*
 * Empty type; JavaCrashHandler stores one from install and only null-checks it.
 */
package com.meituan.snare;

public final class CrashConfig2 {
}
