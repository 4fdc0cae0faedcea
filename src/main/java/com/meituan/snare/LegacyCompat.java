/*
 * Deprecated type with no members, so it offers nothing to call.
 */
package com.meituan.snare;

@Deprecated
public final class LegacyCompat {
}
