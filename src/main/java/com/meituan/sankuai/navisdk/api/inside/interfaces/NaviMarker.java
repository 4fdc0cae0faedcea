/*
 * Empty marker interface that declares no methods.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

public interface NaviMarker {
}
