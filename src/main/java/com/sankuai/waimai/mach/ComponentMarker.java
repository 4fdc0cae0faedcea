/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.sankuai.waimai.mach;

public interface ComponentMarker {
}
