/*
 * Final class declaring no members; TouchMonitor's holder constructs one and discards it.
 */
package com.sankuai.waimai.touchmatrix.monitor;

public final class MonitorInitializer {
}
