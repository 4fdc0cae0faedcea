/*
 * Checks whether a map view has finished loading, for the native page detector. When map detection
 * is on, the first match of each map view adds one shared load listener to it and returns false.
 * Once any map reports loaded, every later map match returns true and sets outDetectRender. The
 * listener reaches INativeEnd through a weak reference and does nothing once that object is gone.
 */
package com.meituan.android.common.weaver.impl.map;

import android.view.View;

import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.impl.natives.INativeEnd;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.MTMap;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 地图模块的检测
 */
public class MapViewMatcher extends AbstractViewMatcher {

  /** map加载完成后的监听，地图加载完成后标记地图稳定并通知检测器 */
  private MTMap.OnMapLoadedListener onMapLoadedListener;

  /** 地图加载完成后再次匹配到地图时置为true */
  private boolean outDetectRender;

  /** mapList 以弱引用保存已注册监听器的地图View */
  private final WeakHashMap<AbstractMapView, Boolean> mapList =
      new WeakHashMap<AbstractMapView, Boolean>();

  /**
   * Set only by the load listener and never reset, so one loaded map makes all later map matches
   * in this matcher succeed.
   */
  private boolean mapStable = false;

  private final WeakReference<INativeEnd> nativeEnd;
  
  public MapViewMatcher(INativeEnd nativeEnd) {
    // Held weakly so that this matcher does not keep the end detector alive.
    this.nativeEnd = new WeakReference<>(nativeEnd);
  }

  private MTMap.OnMapLoadedListener getMapLoadedListener() {
    if (onMapLoadedListener == null) {
      // Built once on first use and shared by every registered map.
      onMapLoadedListener = new MTMap.OnMapLoadedListener() {
        @Override public void onMapLoaded() {
          Logger.getLogger().d("MTMap.OnMapLoadedListener.onMapLoaded");
          mapStable = true;
          INativeEnd _nativeEnd = nativeEnd.get();
          if (_nativeEnd != null) {
            _nativeEnd.onMapLoaded();
          }
        }
      };
    }
    return onMapLoadedListener;
  }

  @Override public String getViewType() {
    return "M";
  }

  @Override public boolean match(View view, @Nullable PagePathHelper pagePathHelper ) {
    if (!(view instanceof AbstractMapView)) {
      return false;
    }
    Logger.getLogger().d("inspect map ", view);
    /**
     * pagePathHelper不为空时, 只有correctFfp==1且detectMap==1才需要检测该地图view, 否则直接返回true
     */
    if (pagePathHelper != null && (pagePathHelper.correctFfp() != 1
        || pagePathHelper.detectMap() != 1)) {
      return true;
    }
    Logger.getLogger().d("mapStable:", mapStable);
    // 地图加载完成后, 才去收集数据
    if (mapStable) {
      outDetectRender = true;
      return true;
    }
    // 设置OnMapLoadedListener, 用于监听地图的加载完成
    MTMap mtMap = ((AbstractMapView) view).getMap();
    Logger.getLogger().d("AbstractMapView:", view, ", MTMap:", mtMap);
    if (mtMap != null) {
      Logger.getLogger().d("mapList:", mapList);
      // 尚未注册加载完成的监听器
      if (mapList.get(view) == null) {
        mapList.put((AbstractMapView) view, false);
        Logger.getLogger().d("register map listener");
        mtMap.addOnMapLoadedListener(getMapLoadedListener());
      }
    }
    // Returns false while no map has loaded, including when getMap gives null; no listener is
    // added then, so a later match tries again.
    return false;
  }

  @Override public boolean outDetectRender() {
    return outDetectRender;
  }

}
