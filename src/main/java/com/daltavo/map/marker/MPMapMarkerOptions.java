/*
 * Holds one marker's settings as public fields, filled by the marker component from attributes and
 * passed to the map delegate's addMarker; clickable and visible default to true, its other own
 * fields to zero, false or null.
 */
package com.daltavo.map.marker;

import android.view.View;

import com.daltavo.map.MPMapCommonOptions;

public class MPMapMarkerOptions extends MPMapCommonOptions {

    public View contentView;

    public MPMapPosition posi;

    public String icon;

    public MPMapAncho ancho;

    public MPMapSize iconSize;

    public float zIndex;

    public boolean draggable;

    public boolean clickable = true;

    public float imageRotate;

    public int delay;

    public boolean alwaysShowCallout;

    public MPMapCoordinates calloutOffset;

    public boolean canShowCallout;

    public boolean optimize;

    public boolean visible = true;

    public int tag;

    public boolean hasCallout;
}
