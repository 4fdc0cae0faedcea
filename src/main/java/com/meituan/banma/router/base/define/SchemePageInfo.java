/*
 * Mutable holder for one annotated field while it is parsed; its defaults match the annotation
 * defaults: id "UNDEFINED", route type 1, priority 0.
 */
package com.meituan.banma.router.base.define;

public class SchemePageInfo {

  public String schemeID;
  public String schemeRoute;
  public int schemeRouteType;
  public Class nativeClass;
  public int schemePriority;

  public SchemePageInfo() {
    schemeID = "UNDEFINED";
    schemeRoute = "UNDEFINED";
    schemeRouteType = 1;
    nativeClass = null;
    schemePriority = 0;
  }

}
