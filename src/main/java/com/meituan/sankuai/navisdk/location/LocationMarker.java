/*
 * Empty marker interface with no methods; LocationRegistry implements it.
 */
package com.meituan.sankuai.navisdk.location;

public interface LocationMarker {
}
