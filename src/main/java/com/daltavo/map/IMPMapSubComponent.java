/*
 * Contract for a sub-component tied to a map component that handles events and supplies callout
 * views by category.
 */
package com.daltavo.map;

import android.view.View;

import com.daltavo.map.map.MPMapSubComCategory;

public interface IMPMapSubComponent {
  void setMpMapComponent(MPMapComponent component);

  boolean handleEvent(MPMapSubComCategory category);

  View getCalloutView(MPMapSubComCategory category);

  int getOptionTag();
}
