/*
 * Base for map components that show a hidden FrameLayout while drawing an overlay on an MTMap.
 * addToMap stores the map and its hash, clears any earlier overlay, then lets the subclass build
 * one. Subclasses file the overlay in MPMapManager's shared table with addHash and drop it with
 * removeHash.
 */
package com.daltavo.map;

import android.view.View;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;

public abstract class MPMapChildComponent extends MPComponent<FrameLayout> {

  protected MTMap mtMap;
  /**
   * Outer key into MPMapManager's table; it is 0 until addToMap sets it.
   */
  private int mapHash;

  public MPMapChildComponent(MPContext machContext) {
    super(machContext);
  }

  public abstract IdentifiableOverlay getMapElement();

  public abstract void checkAddToMap();

  public abstract void removeFromMap();

  public void addHash() {
    if (getMapElement() == null) {
      return;
    }

    // The table is keyed by mapHash, then by overlay id; the inner map for a hash is made on first
    // use.
    HashMap<Integer, HashMap<String, MPMapChildComponent>> componentHashMap =
        MPMapManager.getInstance().getComponentHashMap();
    HashMap<String, MPMapChildComponent> otherComponentHashMap = componentHashMap.get(mapHash);
    if (otherComponentHashMap == null) {
      otherComponentHashMap = new HashMap<>();
      componentHashMap.put(mapHash, otherComponentHashMap);
    }
    otherComponentHashMap.put(getMapElement().getId(), this);
  }

  public void addToMap(MTMap mtMap, int mapHash) {
    this.mtMap = mtMap;
    this.mapHash = mapHash;
    // Clearing first drops an overlay left from an earlier map, so checkAddToMap can build a fresh
    // one.
    removeFromMap();
    checkAddToMap();
  }

  @Override
  public void onAttachToParent() {
    super.onAttachToParent();
    // Posted to the main thread; once the map reports it has loaded, the subclass gets another
    // chance to add its overlay.
    ConvertUtils.getMainHandler()
        .post(
            new Runnable() {
              @Override
              public void run() {
                if (mtMap != null) {
                  mtMap.addOnMapLoadedListener(
                      new MTMap.OnMapLoadedListener() {
                        @Override
                        public void onMapLoaded() {
                          checkAddToMap();
                        }
                      });
                }
              }
            });
  }

  public void removeHash() {
    if (getMapElement() == null) {
      return;
    }

    HashMap<Integer, HashMap<String, MPMapChildComponent>> componentHashMap =
        MPMapManager.getInstance().getComponentHashMap();
    HashMap<String, MPMapChildComponent> otherComponentHashMap = componentHashMap.get(mapHash);
    if (otherComponentHashMap == null) {
      return;
    }
    otherComponentHashMap.remove(getMapElement().getId());
  }

  @Override
  public FrameLayout createView() {
    FrameLayout view = new FrameLayout(mMachContext.getContext());
    view.setVisibility(View.GONE);
    return view;
  }
}
