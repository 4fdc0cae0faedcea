/*
 * Binds one script-declared map marker to a native Marker. Attributes fill a private
 * MPMapMarkerOptions, setMpMapComponent registers those options with the owning map, and attaching
 * asks the map delegate to add the marker. The live Marker is not held at creation: getMarker
 * later finds it in the manager's marker map by the hash of the options object, and native events
 * come back through handleEvent carrying the same hash. Attribute changes made after the marker
 * exists are pushed straight to it. Detaching removes the marker, drops the options and
 * unregisters from the manager.
 */
package com.daltavo.map.marker;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.daltavo.map.IMPMapSubComponent;
import com.daltavo.map.MPMapCommonOptions;
import com.daltavo.map.MPMapComponent;
import com.daltavo.map.MPMapManager;
import com.daltavo.map.MPMapViewDelegate;
import com.daltavo.map.callout.MPMapCalloutComponent;
import com.daltavo.map.map.MPMapOptions;
import com.daltavo.map.map.MPMapSubComCategory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class MPMapMarkerComponent extends MPComponent<FrameLayout> implements IMPMapSubComponent {

    /**
     * Set by addEventListener; dispatchEvent forwards each marker event to script only when its
     * matching flag is true, so events nobody registered are dropped.
     */
    private boolean hasRegisterClick;

    private boolean hasRegisterMarkerReady;

    private boolean hasRegisterSelected;

    private boolean hasRegisterDeselected;

    /**
     * Shared by reference: this same object is added to the map's options list and passed to
     * addMarker, so writes made to it later are visible through that list.
     */
    private final MPMapMarkerOptions markerOptions = new MPMapMarkerOptions();

    /**
     * Captured once at construction and used as the marker's identity; getMarker, handleEvent and
     * getCalloutView compare against it rather than against the live Marker.
     */
    private final int optionHash = markerOptions.hashCode();

    /**
     * Cache filled lazily by getMarker or from an event in handleEvent; null until the map has
     * created the marker, and cleared in onDestroy.
     */
    private Marker marker;

    private MPMapComponent mpMapComponent;

    private MPMapCalloutComponent calloutComponent;

    /**
     * Read by onAppendChild at the moment a content child is appended, so optimize must be set
     * before that child arrives to take effect.
     */
    private boolean isOptimized;

    private MPMapMarkerContentComponent markerContentComponent;

    /**
     * Null means no callout view was registered under this component's hash when the callout child
     * was appended.
     */
    private View calloutView;


    public MPMapMarkerComponent(MPContext context) {
        super(context);
    }

    @Override
    public FrameLayout createView() {
        return new FrameLayout(mMachContext.getContext());
    }

    /**
     * Fills a missing iconSize from the content child's measured size, converting dp to pixels and
     * rounding up; a content width of 40.3 dp at density 2 gives 80.6 and then 81. An explicit
     * iconSize attribute wins because this runs only while iconSize is null.
     */
    @Override
    public void onAttachToParent() {
        super.onAttachToParent();
        if (markerOptions.iconSize == null && markerContentComponent != null) {
            markerOptions.iconSize = new MPMapCommonOptions.MPMapSize();
            markerOptions.iconSize.width = (int) Math.ceil(ConvertUtils.dp2px(markerContentComponent.contentWidth));
            markerOptions.iconSize.height = (int) Math.ceil(ConvertUtils.dp2px(markerContentComponent.contentHeight));
        }
        // mpMapComponent must already be set through setMpMapComponent, since its hash selects the
        // map delegate; with no delegate, no marker is added here.
        MPMapManager.getInstance().addToMPMapComponents(this);
        MPMapViewDelegate mMapView = MPMapManager.getInstance().getMapDelegate(mpMapComponent.hashCode());
        if (mMapView != null) {
            mMapView.addMarker(markerOptions);
        }
    }

    @Override
    public void onDetachFromParent() {
        // Detaching runs the full onDestroy teardown, removing the native marker and the
        // registered options.
        super.onDetachFromParent();
        onDestroy();
    }

    @Override
    public void onAppendChild(MPComponent child, MPComponent component) {
        super.onAppendChild(child, component);
        // The callout child is tagged with this component's hash and the callout view is looked up
        // under the same hash; hasCallout records whether one was found.
        if (child instanceof MPMapCalloutComponent) {
            calloutComponent = (MPMapCalloutComponent) child;
            calloutComponent.setParentHash(hashCode());
            calloutView = MPMapManager.getInstance().getCalloutViewFromMap(hashCode());
            if (calloutView != null) {
                markerOptions.hasCallout = true;
            } else {
                markerOptions.hasCallout = false;
            }
        }
        // A content child becomes the marker's custom view; with optimize set it first arranges
        // for addMarker to be called once all its images have loaded.
        if (child instanceof MPMapMarkerContentComponent) {
            MPMapMarkerContentComponent contentComponent = (MPMapMarkerContentComponent) child;
            if (isOptimized) {
                contentComponent.optimizeMarkerShow();
            }
            this.markerContentComponent = contentComponent;
            // Copies the reference as it is now, so a later change to the content component's
            // contentView does not reach the options.
            markerOptions.contentView = markerContentComponent.contentView;
        }
    }

    @Override
    public void onRemoveChild(MPComponent child) {
        super.onRemoveChild(child);
    }

    @Override
    public void setMpMapComponent(MPMapComponent mpMapComponent) {
        // The options join the map's list keyed by the map component's hash; if that map has no
        // options entry yet, nothing is registered.
        this.mpMapComponent = mpMapComponent;
        MPMapOptions mpMapOptions = (MPMapOptions) MPMapManager.getInstance().getMapOptions().get(mpMapComponent.hashCode());
        if (mpMapOptions != null) {
            mpMapOptions.markerOptions.add(markerOptions);
        }
    }

    @Override
    public void updateAttribute(String attribute, Object value) {
        // Each attribute is stored in markerOptions so a marker created later uses it; some cases
        // also update a marker that already exists. Unknown names go to the superclass.
        switch (attribute) {
            case "posi":
                if (value != null) {
                    MachMap markerPosition = (MachMap) value;
                    MPMapCommonOptions.MPMapPosition position = new MPMapCommonOptions.MPMapPosition();
                    position.latitude = ConvertUtils.toFloat(markerPosition.get("latitude"));
                    position.longitude = ConvertUtils.toFloat(markerPosition.get("longitude"));
                    // The live marker is moved only when a position was set before, so the first
                    // posi only fills the options and a second one calls setPosition.
                    if (markerOptions.posi != null && getMarker() != null) {
                        getMarker().setPosition(new LatLng(position.latitude, position.longitude));
                    }
                    markerOptions.posi = position;
                }
                break;
            // Stored as text even for null, which String.valueOf turns into "null". Icon,
            // iconSize, calloutOffset, the callout flags, delay and tag are only stored, so they
            // apply to a marker added afterwards.
            case "icon":
                markerOptions.icon = String.valueOf(value);
                break;
            case "iconSize":
                if (value != null) {
                    MachMap markerSize = (MachMap) value;
                    MPMapCommonOptions.MPMapSize size = new MPMapCommonOptions.MPMapSize();
                    size.width = ConvertUtils.toInt(markerSize.get("width"));
                    size.height = ConvertUtils.toInt(markerSize.get("height"));
                    markerOptions.iconSize = size;
                }
                break;
            case "ancho":
                if (value != null) {
                    MachMap markerAncho = (MachMap) value;
                    MPMapCommonOptions.MPMapAncho ancho = new MPMapCommonOptions.MPMapAncho();
                    ancho.u = ConvertUtils.toFloat(markerAncho.get("u"));
                    ancho.v = ConvertUtils.toFloat(markerAncho.get("v"));
                    if (markerOptions.ancho != null && getMarker() != null) {
                        getMarker().setAnchor(ancho.u, ancho.v);
                    }
                    markerOptions.ancho = ancho;
                }
                break;
            case "visible":
                boolean visible = ConvertUtils.toBoolean(value);
                // Pushed only when the value differs from the stored one; visible and clickable
                // start true, so a first false is pushed if the marker exists.
                if (markerOptions.visible != visible && getMarker() != null) {
                    getMarker().setVisible(visible);
                }
                markerOptions.visible = visible;
                break;
            case "clickable":
                boolean clickable = ConvertUtils.toBoolean(value);
                if (markerOptions.clickable != clickable && getMarker() != null) {
                    getMarker().setClickable(clickable);
                }
                markerOptions.clickable = clickable;
                break;
            case "draggable":
                boolean draggable = ConvertUtils.toBoolean(value);
                if (markerOptions.draggable != draggable && getMarker() != null) {
                    getMarker().setDraggable(draggable);
                }
                markerOptions.draggable = draggable;
                break;
            case "imageRotate":
                float rotate = ConvertUtils.toFloat(value);
                if (markerOptions.imageRotate != rotate && getMarker() != null) {
                    getMarker().setRotateAngle(rotate);
                }
                markerOptions.imageRotate = rotate;
                break;
            case "calloutOffset":
                if (value != null) {
                    MachMap offsetPosi = (MachMap) value;
                    MPMapCommonOptions.MPMapCoordinates posi = new MPMapCommonOptions.MPMapCoordinates();
                    posi.x = ConvertUtils.toFloat(offsetPosi.get("x"));
                    posi.y = ConvertUtils.toFloat(offsetPosi.get("y"));
                    markerOptions.calloutOffset = posi;
                }
                break;
            case "zIndex":
                float zIndex = ConvertUtils.toFloat(value);
                if (zIndex != markerOptions.zIndex && getMarker() != null) {
                    getMarker().setZIndex(zIndex);
                }
                markerOptions.zIndex = zIndex;
                break;
            case "alwaysShowCallout":
                markerOptions.alwaysShowCallout = ConvertUtils.toBoolean(value);
                break;
            case "canShowCallout":
                markerOptions.canShowCallout = ConvertUtils.toBoolean(value);
                break;
            case "delay":
                markerOptions.delay = ConvertUtils.toInt(value);
                break;
            case "optimize":
                this.isOptimized = ConvertUtils.toBoolean(value);
                markerOptions.optimize = isOptimized;
                break;
            case "tag":
                markerOptions.tag = ConvertUtils.toInt(value);
                break;
            default:
                super.updateAttribute(attribute, value);
        }
    }

    /**
     * These script methods act on the marker found by getMarker and do nothing while it does not
     * exist; isSelected then reports false.
     */
    @JSMethod(methodName = "showCallout")
    @Keep
    public void showCallout() {
        Marker marker = getMarker();
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    @JSMethod(methodName = "hideCallout")
    @Keep
    public void hideCallout() {
        Marker marker = getMarker();
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    @JSMethod(methodName = "isSelected")
    @Keep
    public boolean isSelected() {
        Marker marker = getMarker();
        if (marker != null) {
            return marker.isSelect();
        }
        return false;
    }

    @JSMethod(methodName = "setSelect")
    @Keep
    public void setSelect(boolean isSelected) {
        Marker marker = getMarker();
        if (marker != null) {
            marker.setSelect(isSelected);
        }
    }

    /**
     * Scans the manager's marker map for this map, whose values are option hashes, and caches the
     * entry equal to optionHash; returns null while no map is set or nothing matches, and stops
     * scanning once cached.
     */
    public Marker getMarker() {
        if (marker == null && mpMapComponent != null) {
            HashMap<Marker, Integer> markerMap = MPMapManager.getInstance().getMarkerMap(mpMapComponent.hashCode());
            if (markerMap != null) {
                for (Map.Entry<Marker, Integer> entry : markerMap.entrySet()) {
                    if (entry.getValue() == optionHash) {
                        marker = entry.getKey();
                        break;
                    }
                }
            }
        }
        return marker;
    }

    @Override
    public int getOptionTag() {
        return markerOptions.tag;
    }

    /**
     * Removes the native marker, takes the options out of the map's list and unregisters from the
     * manager; with no marker or map, those steps are skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        marker = getMarker();
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        if (mpMapComponent != null) {
            MPMapOptions mpMapOptions = (MPMapOptions) MPMapManager.getInstance().getMapOptions().get(mpMapComponent.hashCode());
            if (mpMapOptions != null) {
                mpMapOptions.markerOptions.remove(markerOptions);
            }
        }

        MPMapManager.getInstance().removeFromMPMapComponents(this);
    }

    /**
     * Sends a marker event to script only if it was registered; calloutPress goes to the callout
     * child instead, and other names are ignored.
     */
    public void dispatchEvent(String event) {
        switch (event) {
            case "markerSelected":
                if (hasRegisterSelected) {
                    dispatchEvent("markerSelected", null);
                }
                break;
            case "markerDeselected":
                if (hasRegisterDeselected) {
                    dispatchEvent("markerDeselected", null);
                }
                break;
            case "markerPress":
                if (hasRegisterClick) {
                    dispatchEvent("markerPress", null);
                }
                break;
            case "markerReady":
                if (hasRegisterMarkerReady) {
                    dispatchEvent("markerReady", null);
                }
                break;
            case "calloutPress":
                if (calloutComponent != null) {
                    calloutComponent.handleEvent(event);
                }
                break;
        }
    }

    /**
     * Returns true only for the event whose optionHash matches, also caching its marker; an event
     * flagged enableForAllMarker is dispatched on other markers too but still returns false.
     */
    @Override
    public boolean handleEvent(MPMapSubComCategory subComCategory) {
        if (subComCategory.optionHash == optionHash) {
            this.marker = subComCategory.marker;
            dispatchEvent(subComCategory.event);
            return true;
        }
        if (subComCategory.enableForAllMarker) {
            dispatchEvent(subComCategory.event);
        }
        return false;
    }

    @Override
    public View getCalloutView(MPMapSubComCategory subComCategory) {
        // The callout view is given only when asked for this marker's option hash.
        if (subComCategory.optionHash == optionHash) {
            return calloutView;
        }
        return null;
    }

    @Override
    public void addEventListener(String event) {
        switch (event) {
            case "markerSelected":
                hasRegisterSelected = true;
                break;
            case "markerDeselected":
                hasRegisterDeselected = true;
                break;
            case "markerPress":
                hasRegisterClick = true;
                break;
            case "markerReady":
                hasRegisterMarkerReady = true;
                break;
            default:
                super.addEventListener(event);
                break;
        }
    }

    /**
     * Called by the content child once its images have loaded under optimize; it needs
     * mpMapComponent set and adds nothing without a map delegate.
     */
    public void addMarker() {
        MPMapViewDelegate mMapView = MPMapManager.getInstance().getMapDelegate(mpMapComponent.hashCode());
        if (mMapView != null) {
            mMapView.addMarker(markerOptions);
        }
    }
}
