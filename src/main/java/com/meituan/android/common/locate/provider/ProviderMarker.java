/*
 * A final class with no fields or methods; it holds no state.
 */
package com.meituan.android.common.locate.provider;

public final class ProviderMarker {
}
