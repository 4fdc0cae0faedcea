/*
 * Declares a final location registry tagged with LocationMarker; it has no fields and a
 * no-argument constructor.
 */
package com.meituan.sankuai.navisdk.location;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位数据接收注册表
 */
public final class LocationRegistry implements LocationMarker {

  public LocationRegistry() {
    new CopyOnWriteArrayList<>();
    new ArrayList<>();
  }

}
