/*
 * Draws one circle overlay on the map from attributes pushed in through updateAttribute. Each
 * setter stores the parsed value and applies it directly if the circle already exists. Otherwise
 * it calls checkAddToMap, which builds the circle from every stored field only when a map, a
 * center and a positive radius are all present. Attributes set before that point are kept and
 * applied together at creation.
 */
package com.daltavo.map;

import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

public class MPMapCircleComponent extends MPMapChildComponent {

  public static final String CENTER = "center";
  public static final String LATITUDE = "latitude";
  public static final String LONGITUDE = "longitude";
  public static final String RADIUS = "radius";
  public static final String Z_INDEX = "zIndex";
  public static final String VISIBLE = "visible";
  public static final String STROKE_WIDTH = "strokeWidth";
  public static final String STROKE_COLOR = "strokeColor";
  public static final String FILL_COLOR = "fillColor";

  /**
   * Null until checkAddToMap succeeds and again after removeFromMap; the setters use it to choose
   * between updating and creating.
   */
  private Circle circle;
  private LatLng center;
  private double radius;
  private float zIndex = 0;
  private boolean visible = true;
  private float strokeWidth = ConvertUtils.parseDimension("10dp");
  private int strokeColor = ConvertUtils.parseColor("#888888");
  private int fillColor = ConvertUtils.parseColor("00FF00");

  public MPMapCircleComponent(MPContext machContext) {
    super(machContext);
  }

  @Override
  public IdentifiableOverlay getMapElement() {
    return circle;
  }

  @Override
  public void updateAttribute(String name, Object value) {
    super.updateAttribute(name, value);
    // Names not listed here are left to the base class call above; stroke and fill colors must
    // arrive as strings or the cast throws.
    switch (name) {
      case CENTER:
        setCenter(value);
        break;
      case RADIUS:
        setRadius(value);
        break;
      case VISIBLE:
        setVisible(value);
        break;
      case Z_INDEX:
        setZIndex(value);
        break;
      case STROKE_WIDTH:
        setStrokeWidth(value);
        break;
      case STROKE_COLOR:
        setStrokeColor((String) value);
        break;
      case FILL_COLOR:
        setFillColor((String) value);
        break;
      default:
        break;
    }
  }

  private void setCenter(Object value) {
    // The value must be a MachMap holding latitude and longitude entries.
    MachMap centerMap = (MachMap) value;
    center =
        new LatLng(
            ConvertUtils.toDouble(centerMap.get(LATITUDE)),
            ConvertUtils.toDouble(centerMap.get(LONGITUDE)));
    if (circle != null) {
      circle.setCenter(center);
    } else {
      checkAddToMap();
    }
  }

  private void setRadius(Object value) {
    radius = ConvertUtils.parseDimension(value);
    if (circle != null) {
      circle.setRadius(radius);
    } else {
      checkAddToMap();
    }
  }

  private void setZIndex(Object value) {
    zIndex = ConvertUtils.toFloat(value);
    if (circle != null) {
      circle.setZIndex(zIndex);
    } else {
      checkAddToMap();
    }
  }

  private void setVisible(Object value) {
    visible = ConvertUtils.toBoolean(value);
    if (circle != null) {
      circle.setVisible(visible);
    } else {
      checkAddToMap();
    }
  }

  private void setStrokeWidth(Object value) {
    strokeWidth = ConvertUtils.parseDimension(value);
    if (circle != null) {
      circle.setStrokeWidth(strokeWidth);
    } else {
      checkAddToMap();
    }
  }

  private void setStrokeColor(String colorStr) {
    strokeColor = ConvertUtils.parseColor(colorStr);
    if (circle != null) {
      circle.setStrokeColor(strokeColor);
    } else {
      checkAddToMap();
    }
  }

  private void setFillColor(String fillColorStr) {
    fillColor = ConvertUtils.parseColor(fillColorStr);
    if (circle != null) {
      circle.setFillColor(fillColor);
    } else {
      checkAddToMap();
    }
  }

  @Override
  public void checkAddToMap() {
    if (mtMap != null && circle == null && center != null) {
      // A radius of zero or less, including the default 0 before any radius attribute arrives,
      // blocks creation; a later setRadius retries.
      if (radius <= 0) {
        return;
      }

      CircleOptions options =
          new CircleOptions()
              .center(center)
              .radius(radius)
              .strokeWidth(strokeWidth)
              .zIndex(zIndex)
              .visible(visible)
              .fillColor(fillColor)
              .strokeColor(strokeColor);

      // The circle is registered under its id only after it exists, because addHash does nothing
      // while getMapElement is null.
      circle = mtMap.addCircle(options);
      addHash();
    }
  }

  @Override
  public void removeFromMap() {
    if (circle != null) {
      // The hash entry is removed while circle is still set, since removeHash looks up the id
      // through getMapElement.
      removeHash();
      circle.remove();
      circle = null;
    }
  }
}
