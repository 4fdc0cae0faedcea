/*
 * Keeps one process-wide registry for map views, created lazily through double-checked locking.
 * Per-view state lives in hash maps keyed by the int view tag or map ID: delegates, options,
 * callout views and per-map child component tables. A single ordered list of sub components
 * receives dispatched events and callout view requests. Public fields hold the most recently
 * assigned map settings for all callers to read.
 */
package com.daltavo.map;

import android.view.View;

import com.daltavo.map.map.MPMapOptions;
import com.daltavo.map.map.MPMapSubComCategory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.waimai.machpro.base.MachMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 地图组件、地图代理、地图配置及 callout 视图的全局管理单例
 */
public class MPMapManager {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * unlocked first check.
     */
    private volatile static MPMapManager INSTANCE;

    private MPMapManager (){}

    public static MPMapManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MPMapManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MPMapManager();
                }
            }
        }
        return INSTANCE;
    }

    public String mapkey;

    public int coordinateType;
    public int mapType;
    public CameraPosition cameraPosition;
    public MachMap cameraLimitBounds;
    public int cameraFitMode;
    public boolean isTexture;
    public MachMap styleOptions;

    private final HashMap<Integer, HashMap<String, MPMapChildComponent>> componentHashMap = new HashMap<>();

    private final HashMap< Integer, MPMapOptions> optionsHashMap = new HashMap<>();

    private final HashMap<Integer, MPMapViewDelegate> delegateHashMap = new HashMap<>();

    private final HashMap< Integer, View> calloutViews = new HashMap<>();

    /**
     * A list, not a set: the same component can be added twice, and removal drops only the first
     * match.
     */
    private final ArrayList< IMPMapSubComponent > components = new ArrayList<>();

    public void addToMPMapComponents ( IMPMapSubComponent component )
    {
        components.add( component );
    }

    public void removeFromMPMapComponents ( IMPMapSubComponent component )
    {
        components.remove( component );
    }

    public View getCalloutViewFromMap ( int mapID )
    {
        return calloutViews.get( mapID );
    }

    public void addToCallousViewMap(int mapID, View view) {
        calloutViews.put( mapID, view);
    }

    public void removeFromCallousViewMap(int mapID) {
        calloutViews.remove(mapID);
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter what dispatchEvent and
     * getCalloutView iterate.
     */
    public ArrayList<IMPMapSubComponent> getSubComponents ()
    {
        return components;
    }

    /**
     * Gives null when no delegate is registered for the ID; the same holds for getOverlayMap.
     */
    public HashMap<Marker, Integer> getMarkerMap(int mapID) {
        MPMapViewDelegate delegate = getMapDelegate( mapID );

        if (delegate != null) {
            return delegate.getMarkerHashMap();
        }
        return null;
    }

    public HashMap<GroundOverlay, Integer> getOverlayMap(int mapID) {
        MPMapViewDelegate delegate = getMapDelegate( mapID );

        if (delegate != null) {
            return delegate.getOverlayHashMap();
        }
        return null;
    }

    public MPMapViewDelegate getMapDelegate (int viewTag )
    {
        return delegateHashMap.get( viewTag );
    }

    /**
     * put replaces any delegate already stored under this tag.
     */
    public void initMapDelegate (int viewTag, MPMapViewDelegate delegate )
    {
        delegateHashMap.put( viewTag, delegate);
    }

    public void removeMapDelegate (int viewTag )
    {
        delegateHashMap.remove( viewTag);
    }

    /**
     * Returns the live table, which callers fill and read directly.
     */
    public HashMap<Integer, HashMap<String, MPMapChildComponent>> getComponentHashMap() {
        return componentHashMap;
    }

    public void initMapOptions (int viewTag, MPMapOptions option)
    {
        optionsHashMap.put( viewTag, option);
    }

    public void removeMapOptions (int viewTag )
    {
        optionsHashMap.remove( viewTag);
    }

    public HashMap< Integer, MPMapOptions> getMapOptions ()
    {
        return optionsHashMap;
    }

    public void dispatchEvent ( MPMapSubComCategory subComCategory )
    {
        Iterator<IMPMapSubComponent> iterator = components.iterator();
        // Components are asked in insertion order, and the loop stops at the first whose
        // handleEvent returns true; the rest never see the event.
        while ( iterator.hasNext() && !iterator.next().handleEvent( subComCategory ) )
        {
        }
    }

    // 获取返回的自定义 view
    public View getCalloutView ( MPMapSubComCategory subComCategory )
    {
        for ( IMPMapSubComponent subComponent : components )
        {
            // The matching component's getCalloutView is called twice and the second result is the
            // one returned, so it must give the same view on repeat calls.
            if ( subComponent.getCalloutView( subComCategory) != null )
            {
                return subComponent.getCalloutView( subComCategory);
            }
        }
        return null;
    }

}
