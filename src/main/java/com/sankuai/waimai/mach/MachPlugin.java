/*
 * Empty marker interface; implementing it requires no methods.
 */
package com.sankuai.waimai.mach;

public interface MachPlugin {
}
