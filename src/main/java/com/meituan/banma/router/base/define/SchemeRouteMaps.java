/*
 * Process-wide static route tables exposed as public mutable fields: routes and priorities keyed
 * by id, route types keyed by route JSON, routes keyed by Activity class name, and parameter
 * arrays.
 */
package com.meituan.banma.router.base.define;

import com.meituan.banma.routerconfig.bean.ParamData;

import java.util.HashMap;
import java.util.Map;

public class SchemeRouteMaps {

  public static Map<String, String> schemeRouteMap = new HashMap<>();
  public static Map<String, Integer> schemeRouteTypesMap = new HashMap<>();
  public static Map<String, String> schemeClassRouteMap = new HashMap<>();
  public static Map<String, Integer> schemePriorityMap = new HashMap<>();
  public static Map<String, ParamData[]> schemeParamsMap = new HashMap<>();

}
