/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.sankuai.waimai.mach.common;

public interface MachMarker {
}
