/*
 * Tracks which indoor building the renderer currently reports, which floor is active in each
 * building, and whether indoor mode is active at the current zoom. onIndoorBuildings fills
 * currentBuilding from the channel's feature properties, and onCameraChange turns indoorActive on
 * or off against indoorZoomThreshold. Floor requests from selectFloor, activateFloor,
 * selectBuilding and the replay paths all go through updateIndoorBuilding. That method pushes the
 * floor to the renderer, records it in buildingStates under the building id, syncs currentBuilding
 * and notifies the listener. The name "overview" acts as a pseudo floor with number -1 and is
 * honoured only while overviewEnabled is set.
 */
package com.sankuai.meituan.mapsdk.core;

import android.text.TextUtils;

import com.meituan.mtmap.rendersdk.IndoorBuildingsObserver;
import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class IndoorController implements IndoorBuildingsObserver, MTMap.OnCameraChangeListener {

    /**
     * Changed only through setIndoorEnabled; gates activation in onCameraChange and
     * onIndoorBuildings.
     */
    public boolean indoorEnabled;
    public boolean overviewEnabled;
    /**
     * When false, highlightBuilding does nothing, and updateIndoorBuilding notifies the listener
     * only for calls made with isSelectFloor true.
     */
    public boolean floorSwitchEnabled = true;
    /**
     * Indoor mode activates at zoom levels greater than or equal to this value, and selectFloor is
     * ignored below it.
     */
    public double indoorZoomThreshold = 17;

    public final MapRenderer renderer;
    /**
     * Keyed by building id, and kept after a building leaves view, so a building that reappears
     * gets its last floor restored in onIndoorBuildings.
     */
    public volatile HashMap<String, FloorState> buildingStates;

    /**
     * Replaced by a new instance when the renderer reports a different id, and set to null when it
     * reports none.
     */
    public IndoorBuildingImpl currentBuilding;

    public MTMap.OnIndoorStateChangeListener indoorStateListener;

    // renderer回调indoor可见(在地图层级大于indoorZoomThreshold时激活)
    public boolean indoorActive;
    // 是否已经设置channel的highlight
    public boolean highlighted = false;

    public IndoorController(MapRenderer renderer) {
        this.renderer = renderer;
        this.buildingStates = new HashMap<>();
    }

    /**
     * activeFloorName may be "overview"; floorNames stays null if the state was created while
     * another building was current.
     */
    public static final class FloorState {
        public String activeFloorName;
        public List<String> floorNames;
    }

    public void setIndoorZoomThreshold(double indoorZoomThreshold) {
        this.indoorZoomThreshold = indoorZoomThreshold;
    }

    public double getIndoorZoomThreshold() {
        return indoorZoomThreshold;
    }

    /**
     * Re-enabling while indoor is active re-highlights the building and re-sends its current
     * floor. Disabling calls deactivateIndoor after the field is already false, so that call acts
     * only if a highlight is set.
     */
    public void setFloorSwitchEnabled(boolean floorSwitchEnabled) {
        this.floorSwitchEnabled = floorSwitchEnabled;
        if (floorSwitchEnabled) {
            if (indoorActive && currentBuilding != null) {
                highlightBuilding(currentBuilding.getBuildingId());
                String buildingId = currentBuilding.getBuildingId();
                String curFloorName = getActiveFloorName();
                // If no floor is selected the name is "", so updateIndoorBuilding skips the
                // renderer but still syncs and notifies.
                updateIndoorBuilding(buildingId, getActiveFloorNum(), curFloorName, false);
            }
        } else {
            deactivateIndoor();
        }
    }

    public void setIndoorMaskColor(int maskColor) {
        if (renderer == null) {
            MapLog.error("地图已销毁！！！ setIndoorMaskColor failed with destroyed map");
            return;
        }
        // Zero switches the mask off; any non-zero colour switches it on and applies that colour.
        if (maskColor != 0) {
            renderer.setIndoorMask(true);
            renderer.setIndoorMaskColor(maskColor);
        } else {
            renderer.setIndoorMask(false);
        }
    }

    public boolean isOverviewFloor(String floorName) {
        return overviewEnabled && TextUtils.equals(floorName, "overview");
    }

    public void selectFloor(int index) {
        if (renderer == null) {
            MapLog.error("地图已销毁！！！ setIndoorFloor failed with destroyed map");
            return;
        }
        // The request is ignored below the threshold, when switching is off, with no building, or
        // when the index is already active.
        if (renderer.getZoom() < indoorZoomThreshold) {
            return;
        }
        if (!floorSwitchEnabled) {
            return;
        }
        if (null == currentBuilding || currentBuilding.getActiveIndex() == index) {
            return;
        }
        List<String> floorNames = currentBuilding.getIndoorFloorNames();
        if (null == floorNames) {
            return;
        }
        List<String> floorNums = currentBuilding.getIndoorFloorNums();
        if (null == floorNums) {
            return;
        }
        // The index must be valid in both lists, because the names are split on ";" and the
        // numbers on ",", so their lengths can differ.
        if (index < 0 || index >= floorNames.size() || index >= floorNums.size()) {
            return;
        }
        String activeFloorName = floorNames.get(index);
        String activeFloorNum = floorNums.get(index);
        try {
            // Floor numbers are stored as strings; a non-numeric entry is logged and the selection
            // dropped. With isSelectFloor false, the listener hears of it only if floor switching
            // is enabled.
            updateIndoorBuilding(currentBuilding.getBuildingId(), Integer.parseInt(activeFloorNum), activeFloorName, false);
        } catch (NumberFormatException e) {
            MapLog.logExceptionWithTag(e, "setIndoorFloor faild with building id: " + currentBuilding.getBuildingId() + "\n");
        }
    }

    /**
     * Rejects the overview pseudo floor. Passes isSelectFloor true, so the listener is notified
     * even with switching disabled, as long as indoor mode is active.
     */
    public void activateFloor(String buildingId, String floorName, int floorNum) {
        if (isOverviewFloor(floorName)) {
            return;
        }
        updateIndoorBuilding(buildingId, floorNum, floorName, true);
    }

    /**
     * Returns false for an empty id, or when indoor is on without overview. Otherwise it returns
     * true, and moves the building to the overview floor (number -1) unless its stored state
     * already shows overview.
     */
    public boolean selectBuilding(String buildingId) {
        if (TextUtils.isEmpty(buildingId)) {
            return false;
        }
        if (indoorEnabled && !overviewEnabled) {
            return false;
        }
        FloorState state = buildingStates.get(buildingId);
        if (null != state && isOverviewFloor(state.activeFloorName)) {
            return true;
        }
        updateIndoorBuilding(buildingId, -1, "overview", true);
        return true;
    }

    /**
     * Setting a listener replays the current state to it: focus plus the current floor if indoor
     * is active, otherwise a deactivation callback. Passing null only clears the field.
     */
    public void setIndoorStateListener(MTMap.OnIndoorStateChangeListener listener) {
        this.indoorStateListener = listener;
        if (null != this.indoorStateListener) {
            if (indoorActive && currentBuilding != null) {
                highlightBuilding(currentBuilding.getBuildingId());
                String buildingId = currentBuilding.getBuildingId();
                String curFloorName = getActiveFloorName();
                updateIndoorBuilding(buildingId, getActiveFloorNum(), curFloorName, false);
            } else {
                deactivateIndoor();
            }
        }
    }

    // 更新地图
    public void activateCurrentBuilding() {
        // indoorActive makes this a no-op when already active. It is set before
        // updateIndoorBuilding because that method notifies the listener only while indoorActive
        // is true.
        if (!indoorActive && renderer != null && currentBuilding != null) {
            indoorActive = true;
            highlightBuilding(currentBuilding.getBuildingId());
            String buildingId = currentBuilding.getBuildingId();
            String curFloorName = getActiveFloorName();
            updateIndoorBuilding(buildingId, getActiveFloorNum(), curFloorName, false);
        }
    }

    /**
     * Runs when a highlight exists or switching is enabled, so with switching on it notifies even
     * if nothing was highlighted. It leaves indoorActive alone; callers clear that themselves.
     */
    public void deactivateIndoor() {
        if (highlighted || floorSwitchEnabled) {
            if (indoorStateListener != null) {
                indoorStateListener.onIndoorBuildingDeactivated();
            }
            highlighted = false;
            if (null != renderer) {
                renderer.removeHighlightBuilding();
            }
        }
    }

    /**
     * highlighted is set before the id is parsed, so a non-numeric id leaves the flag true with no
     * renderer highlight.
     */
    public void highlightBuilding(String buildingId) {
        if (!floorSwitchEnabled) {
            return;
        }
        if (indoorStateListener != null) {
            indoorStateListener.onIndoorBuildingFocused();
        }
        highlighted = true;
        if (null != renderer) {
            try {
                renderer.addHighlightBuilding(Long.parseLong(buildingId));
            } catch (NumberFormatException e) {
                MapLog.logExceptionWithTag(e, "addHighlightBuilding faild with building id: " + buildingId + "\n");
            }
        }
    }

    // renderer事件回调
    // 地图更新回调(设定层级为indoorZoomThreshold)
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Activates at or above the threshold when indoor is enabled. Otherwise it leaves indoor
        // mode once, clearing indoorActive before deactivateIndoor.
        if (renderer.getZoom() >= indoorZoomThreshold && indoorEnabled) {
            activateCurrentBuilding();
        } else {
            if (indoorActive && renderer != null) {
                indoorActive = false;
                deactivateIndoor();
            }
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    // renderer事件回调
    // channel indoor buildings可见/不可见回调
    @Override
    public void onIndoorBuildings(long channelId) {
        MapLog.debug("onIndoorBuildings: " + channelId);

        if (renderer == null) {
            return;
        }
        if (!indoorEnabled) {
            // Detaches so that later callbacks stop; this callback still goes on to fill
            // currentBuilding.
            renderer.setIndoorsObserver(null);
        }

        // Properties are read from feature index 0 of the channel. An empty id means no building
        // is visible, so indoor mode is left and currentBuilding cleared.
        String anotherBuildingId = String.valueOf(renderer.getFeatureStringProperty(channelId, 0, "id"));
        if (TextUtils.isEmpty(anotherBuildingId)) {
            if (indoorActive && renderer != null) {
                indoorActive = false;
                deactivateIndoor();
            }
            currentBuilding = null;
            return;
        }
        // On a different id the old highlight is removed, and a fresh object is created below so
        // the old floor index and status are not carried over.
        if (currentBuilding != null && !TextUtils.equals(currentBuilding.getBuildingId(), anotherBuildingId)) {
            // 切换bid时先removehighlight
            if (indoorActive && renderer != null) {
                indoorActive = false;
                deactivateIndoor();
            }
            // 新building出现时重置currentBuilding
            currentBuilding = null;
        }
        if (currentBuilding == null) {
            currentBuilding = new IndoorBuildingImpl();
        }
        currentBuilding.setBuildingId(anotherBuildingId);
        currentBuilding.setPoiId(String.valueOf(renderer.getFeatureLongProperty(channelId, 0, "poiid")));
        currentBuilding.setName(renderer.getFeatureStringProperty(channelId, 0, "poiname"));
        // "floornames" is split on ";" with surrounding spaces dropped, e.g. "B1; F1 ;F2" becomes
        // [B1, F1, F2].
        List<String> levelNames = new ArrayList<>(Arrays.asList(renderer.getFeatureStringProperty(channelId, 0, "floornames").trim().split("\\s*;\\s*")));
        String levelNumStr = renderer.getFeatureStringProperty(channelId, 0, "floornums");
        // e.g. "[-1, 1, 2]" loses its brackets and splits on commas into ["-1", "1", "2"].
        levelNumStr = levelNumStr.replaceAll("\\[", "").replaceAll("]", "");
        List<String> levelNums = new ArrayList<>(Arrays.asList(levelNumStr.trim().split("\\s*,\\s*")));
        // Both lists are kept highest floor first. For -1 < 2 both are reversed together, giving
        // [2, 1, -1] and [F2, F1, B1] with the pairing by index kept. Non-numeric ends leave the
        // order unchanged and are logged.
        if (levelNums.size() >= 2) {
            try {
                int firstNum = Integer.parseInt(levelNums.get(0));
                int lastNum = Integer.parseInt(levelNums.get(levelNums.size() - 1));
                if (firstNum < lastNum) {
                    Collections.reverse(levelNums);
                    Collections.reverse(levelNames);
                }
            } catch (NumberFormatException e) {
                if (currentBuilding != null) {
                    MapLog.logExceptionWithTag(e, "descendFloor faild with building id: " + currentBuilding.getBuildingId() +
                            ", firstNum: " + levelNums.get(0) + ", lastNum: " + levelNums.get(levelNums.size() - 1) + "\n");
                }
            }
        }
        currentBuilding.setIndoorFloorNames(levelNames);
        currentBuilding.setIndoorFloorNums(levelNums);

        currentBuilding.setDefaultFloorName(renderer.getFeatureStringProperty(channelId, 0, "dfloorname"));

        // The status is reset on every callback: normal without overview, or overview default with
        // the active index cleared.
        if (!overviewEnabled) {
            currentBuilding.setStatus(IndoorBuildingStatus.INDOOR_STATUS_NORMAL);
        } else {
            currentBuilding.clearActiveIndex(true);
            currentBuilding.setStatus(IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_DEFAULT);
        }
        // levels用于支持indoorlevel数据回调 不支持overview floor
        List<String> floorNames = currentBuilding.getIndoorFloorNames();
        // A separate copy of the floor names with no overview entry, handed to the level-list
        // callback data.
        List<String> levels = new ArrayList<>();
        if (floorNames != null && !floorNames.isEmpty()) {
            levels.addAll(floorNames);
        }
        currentBuilding.setIndoorLevelList(levels);

        // Restores the stored floor for this id and refreshes its floor list. When overview is
        // enabled, a stored name missing from the new list falls back to the default floor.
        // Otherwise indexOf yields -1, and getActiveFloorName then returns "".
        FloorState state = buildingStates.get(currentBuilding.getBuildingId());
        if (null != state) {
            state.floorNames = levelNames;
            if (isOverviewFloor(state.activeFloorName)) {
                currentBuilding.setStatus(IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_SELECTED);
            } else {
                String activefloor = state.activeFloorName;
                if (overviewEnabled && !state.floorNames.contains(activefloor)) {
                    activefloor = renderer.getFeatureStringProperty(channelId, 0, "dfloorname");
                }
                currentBuilding.setActiveIndex(levelNames.indexOf(activefloor));
                currentBuilding.setStatus(IndoorBuildingStatus.INDOOR_STATUS_NORMAL);
            }
        }
        // Activates at once if already zoomed in; activateCurrentBuilding does nothing if indoor
        // is already active.
        if (renderer.getZoom() >= indoorZoomThreshold && indoorEnabled) {
            activateCurrentBuilding();
        }
        // The channel's features are released here, so every property read must come before this
        // line.
        renderer.destroyFeatures(channelId);
    }

    /**
     * Works in two halves. First, when floorName is non-empty and the id parses as a long, it
     * applies the floor to the renderer and buildingStates. Second, when the id matches
     * currentBuilding, it syncs the index and status and notifies the listener.
     */
    public void updateIndoorBuilding(String buildingId, int floorNum, String floorName, boolean isSelectFloor) {
        if (renderer == null) {
            return;
        }
        if (!TextUtils.isEmpty(floorName)) {
            long mBuildingId = 0;
            try {
                mBuildingId = Long.parseLong(buildingId);
            } catch (NumberFormatException e) {
                MapLog.logExceptionWithTag(e, "updateIndoorBuilding faild with building id: " + buildingId + "\n");
                return;
            }
            FloorState state = buildingStates.get(buildingId);
            List<String> floorNames;
            // With a known floor list, only listed names or overview are applied; an unknown name
            // changes neither the renderer nor the stored state.
            if (null != state && null != (floorNames = state.floorNames)) {
                if (floorNames.contains(floorName) || isOverviewFloor(floorName)) {
                    renderer.setIndoorFloor(mBuildingId, floorName, floorNum);
                    state.activeFloorName = floorName;
                }
            } else {
                // With no state or no floor list yet, the floor is applied unconditionally. The
                // new state captures floor names only if this is the current building.
                renderer.setIndoorFloor(mBuildingId, floorName, floorNum);

                FloorState newState = new FloorState();
                newState.activeFloorName = floorName;
                if (null != currentBuilding && TextUtils.equals(currentBuilding.getBuildingId(), buildingId)) {
                    newState.floorNames = currentBuilding.getIndoorFloorNames();
                }
                buildingStates.put(buildingId, newState);
            }
        }

        if (null != currentBuilding && TextUtils.equals(currentBuilding.getBuildingId(), buildingId)) {
            // An empty or unknown name leaves the active index and status unchanged; overview
            // clears the index.
            if (currentBuilding.getIndoorFloorNames().contains(floorName)) {
                int activeIndex = currentBuilding.getIndoorFloorNames().indexOf(floorName);
                currentBuilding.setActiveIndex(activeIndex);
                currentBuilding.setStatus(IndoorBuildingStatus.INDOOR_STATUS_NORMAL);
            } else if (isOverviewFloor(floorName)) {
                currentBuilding.clearActiveIndex(overviewEnabled);
                currentBuilding.setStatus(IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_SELECTED);
            }

            if (indoorActive) {
                IndoorBuildingImpl indoorLevel = currentBuilding;
                MTMap.OnIndoorStateChangeListener listener = indoorStateListener;
                // The listener gets a new IndoorBuilding built from currentBuilding. This needs
                // indoor to be active and either switching enabled or an explicit selection.
                if (null != listener && null != indoorLevel && (floorSwitchEnabled || isSelectFloor)) {
                    listener.onIndoorLevelActivated(new IndoorBuilding(indoorLevel));
                }
            }
        }
    }

    /**
     * Returns the name at the active index when the status is normal and the index is in range,
     * "overview" when overview is enabled and selected, and "" otherwise.
     */
    public String getActiveFloorName() {
        if (null == currentBuilding) {
            return "";
        }
        if (currentBuilding.isIndoorNormal()) {
            List<String> floorNames = currentBuilding.getIndoorFloorNames();
            if (null != currentBuilding && null != floorNames) {
                int index = currentBuilding.getActiveIndex();
                if (index >= 0 && index < floorNames.size()) {
                    return currentBuilding.getIndoorFloorNames().get(currentBuilding.getActiveIndex());
                }
            }
        }
        if (overviewEnabled && null != currentBuilding && currentBuilding.isOverviewSelected()) {
            return "overview";
        }
        return "";
    }

    /**
     * Mirrors getActiveFloorName over the number list. It returns -1 for overview, and 0 both when
     * nothing is selected and when the entry is not numeric.
     */
    public int getActiveFloorNum() {
        if (null == currentBuilding) {
            return 0;
        }

        if (currentBuilding.isIndoorNormal()) {
            List<String> floorNums = currentBuilding.getIndoorFloorNums();
            if (null != currentBuilding && null != floorNums) {
                int index = currentBuilding.getActiveIndex();
                if (index >= 0 && index < floorNums.size()) {
                    try {
                        return Integer.parseInt(currentBuilding.getIndoorFloorNums().get(currentBuilding.getActiveIndex()));
                    } catch (NumberFormatException e) {
                        MapLog.logExceptionWithTag(e, "getFloorNum faild with building id: " + currentBuilding.getBuildingId() + ", floorNum: " + currentBuilding.getIndoorFloorNums().get(currentBuilding.getActiveIndex()) + "\n");
                        return 0;
                    }
                }
            }
        }
        if (overviewEnabled && null != currentBuilding && currentBuilding.isOverviewSelected()) {
            return -1;
        }
        return 0;
    }

    /**
     * Acts only when showIndoor changes, so a call that changes only showFloorOverview has no
     * effect. The observer is attached on enable; on disable, the next onIndoorBuildings call
     * detaches it.
     */
    public void setIndoorEnabled(boolean showIndoor, boolean showFloorOverview) {
        if (renderer == null) return;
        if (indoorEnabled != showIndoor) {
            overviewEnabled = showFloorOverview;
            indoorEnabled = showIndoor;
            if (indoorEnabled) {
                renderer.setIndoorsObserver(this);
            }
            renderer.setIndoor(indoorEnabled, overviewEnabled);
        }
    }
}
