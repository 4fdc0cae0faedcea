/*
 * Binds one ground overlay on a map to a component in the view tree. Setting the parent map
 * component adds this component's overlay options to that map's option list in the manager.
 * Attaching registers the component and asks the map's delegate to draw the overlay. Destroying or
 * detaching removes the drawn overlay and takes the options out of the list again. Attribute
 * updates write straight into the shared options object, so the map's option list sees every
 * change.
 */
package com.daltavo.map.groundoverlay;

import android.view.View;
import android.widget.FrameLayout;

import com.daltavo.map.IMPMapSubComponent;
import com.daltavo.map.MPMapComponent;
import com.daltavo.map.MPMapManager;
import com.daltavo.map.MPMapViewDelegate;
import com.daltavo.map.map.MPMapOptions;
import com.daltavo.map.map.MPMapSubComCategory;
import com.daltavo.map.util.MPMapUtil;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlay;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MPMapGroundOverlayComponent extends MPComponent<FrameLayout> implements IMPMapSubComponent {
    private final MPMapOverlayOptions options = new MPMapOverlayOptions();
    /**
     * Taken once from the options object; getOverlay finds the drawn overlay by matching this
     * value against the values in the manager's overlay map.
     */
    private final int optionHash = options.hashCode();
    /**
     * Cached after the first successful lookup and cleared once the overlay is removed.
     */
    private GroundOverlay groundOverlay;
    private MPMapComponent mpMapComponent;

    public MPMapGroundOverlayComponent(MPContext context) {
        super(context);
    }

    @Override
    public int getOptionTag() {
        return options.tag;
    }

    public GroundOverlay getOverlay() {
        // The lookup runs only while nothing is cached and a map component is set. Entries are
        // scanned in iteration order and the first whose value equals optionHash wins; with no
        // match or no map, null is returned.
        if (this.groundOverlay == null && mpMapComponent != null) {
            final HashMap<GroundOverlay, Integer> overlayMap = MPMapManager.getInstance().getOverlayMap(mpMapComponent.hashCode());
            if (overlayMap != null) {
                Iterator<Map.Entry<GroundOverlay, Integer>> iterator = overlayMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<GroundOverlay, Integer> entry = iterator.next();
                    if (entry.getValue() == optionHash) {
                        groundOverlay = entry.getKey();
                        break;
                    }
                }
            }
        }
        return groundOverlay;
    }


    @Override
    public FrameLayout createView() {
        return new FrameLayout(mMachContext.getContext());
    }

    @Override
    public void onAttachToParent() {
        super.onAttachToParent();
        MPMapManager.getInstance().addToMPMapComponents(this);
        // setMpMapComponent must have run first, since the delegate is found by the map
        // component's hash.
        MPMapViewDelegate mpMapViewDelegate = MPMapManager.getInstance().getMapDelegate(mpMapComponent.hashCode());
        if (mpMapViewDelegate != null) {
            // If the map has no delegate yet, nothing is drawn here.
            mpMapViewDelegate.addOverLay(options);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay is resolved first, because a null cache may only mean it was never looked
        // up.
        this.groundOverlay = getOverlay();
        if (groundOverlay != null) {
            groundOverlay.remove();
            groundOverlay = null;
        }
        if (mpMapComponent != null) {
            final MPMapOptions mpMapOptions = MPMapManager.getInstance().getMapOptions().get(mpMapComponent.hashCode());
            if (mpMapOptions != null) {
                mpMapOptions.overlayOptions.remove(options);
            }
        }
        MPMapManager.getInstance().removeFromMPMapComponents(this);
    }

    @Override
    public void onDetachFromParent() {
        super.onDetachFromParent();
        // Detaching runs the full teardown, so the overlay is removed whenever the component
        // leaves its parent.
        this.onDestroy();
    }

    @Override
    public View getCalloutView(MPMapSubComCategory mpMapSubComCategory) {
        return null;
    }

    @Override
    public boolean handleEvent(MPMapSubComCategory mpMapSubComCategory) {
        return false;
    }

    @Override
    public void setMpMapComponent(MPMapComponent mpMapComponent) {
        this.mpMapComponent = mpMapComponent;
        // Options are added only if the manager already holds options for this map; a repeated
        // call adds the same object again.
        final MPMapOptions mpMapOptions = MPMapManager.getInstance().getMapOptions().get(mpMapComponent.hashCode());
        if (mpMapOptions != null) {
            mpMapOptions.overlayOptions.add(options);
        }
    }

    @Override
    public void updateAttribute(String key, Object value) {
        switch (key) {
            case "tag":
                options.tag = ConvertUtils.toInt(value);
                break;
            case "config":
                // value must be a MachMap; every config update overwrites all four fields, with
                // the icon stored through String.valueOf.
                final MachMap config = (MachMap) value;
                options.icon = String.valueOf(config.get("icon"));
                options.alpha = ConvertUtils.toFloat(config.get("alpha"));
                options.bounds = MPMapUtil.getLatLngBounds(config);
                options.visible = ConvertUtils.toBoolean(config.get("visible"));
                break;
            default:
                super.updateAttribute(key, value);
                break;
        }
    }
}
