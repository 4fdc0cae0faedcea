/*
 * Holds one package-private, raw-typed ConcurrentHashMap and nothing else.
 */
package com.sankuai.battery.bean;

import java.util.concurrent.ConcurrentHashMap;

public final class BatteryBeanRegistry {
  final ConcurrentHashMap runningAverageHashMap = new ConcurrentHashMap();
}
