/*
 * Holds three canvas display switches, all false by default, and lets a JSON attribute object
 * update them in place.
 */
package com.meituan.msi.api.component.canvas.param;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.log.MsiLog;

@MsiSupport
public class MsiCanvasParam {
  public boolean hide = false;

  public boolean disableScroll = false;
  /**
   * 是否接收android原生手势
   */
  public boolean gesture = false;

  /**
   * A null object changes nothing, and a key that is absent keeps its current value. Keys are
   * applied in the order gesture, hide, disableScroll. A non-primitive value such as JSON null or
   * an object throws, and that throw skips every later key: a bad gesture leaves hide and
   * disableScroll unchanged. A string that is not "true" is read as false.
   */
  public void updateProperty(JsonObject attrs) {
    if (attrs == null) {
      return;
    }
    try {
      if (attrs.has("gesture")) {
        gesture = attrs.get("gesture").getAsBoolean();
      }
      if (attrs.has("hide")) {
        hide = attrs.get("hide").getAsBoolean();
      }

      if (attrs.has("disableScroll")) {
        disableScroll = attrs.get("disableScroll").getAsBoolean();
      }

    } catch (Throwable e) {
      MsiLog.error("MsiCanvasParam Error: " + e.getMessage());
    }

  }
}
