/*
 * Adapts a Google Maps UiSettings object to the UiSettingsDelegate interface, and also acts as an
 * Rx Func1 that yields a ConfigManager2's errorFallback. The single delegate field is cast at each
 * use: call treats it as a ConfigManager2, and the forwarding delegate methods treat it as
 * UiSettings. An instance therefore works only for the role that matches the object it was built
 * with. Features with no UiSettings counterpart, such as positions, margins, the logo, inertia and
 * scale controls, are no-ops or return fixed values.
 */
package com.dianping.nvnetwork;

import com.google.android.gms.maps.UiSettings;

public final class UiSettingsWrapper implements rx.functions.Func1, com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate {
    /**
     * Holds either a ConfigManager2 for call or a UiSettings for the delegate methods. It is never
     * checked, so the wrong type fails with a ClassCastException only when a method casts it.
     */
    public final Object delegate;

    public UiSettingsWrapper(Object obj) {
        this.delegate = obj;
    }

    /**
     * Ignores its argument and returns the errorFallback of the ConfigManager2 held in delegate,
     * so this object can be used where an Rx mapping function is expected.
     */
    @Override // rx.functions.Func1
    public final Object call(Object obj) {
        return ((ConfigManager2) this.delegate).errorFallback;
    }

    /**
     * No position is read from UiSettings, so 0 is returned regardless of any setLogoPosition
     * call.
     */
    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public int getLogoPosition() {
        return 0;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public int getZoomPosition() {
        return 0;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void hideLogo() {
    }

    /**
     * True only when zoom, scroll, rotate and tilt gestures are all on; a single disabled gesture
     * makes it false. The && chain stops querying at the first false.
     */
    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public boolean isAllGesturesEnabled() {
        return ((UiSettings) this.delegate).isZoomGesturesEnabled() && ((UiSettings) this.delegate).isScrollGesturesEnabled() && ((UiSettings) this.delegate).isRotateGesturesEnabled() && ((UiSettings) this.delegate).isTiltGesturesEnabled();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public boolean isCompassEnabled() {
        return ((UiSettings) this.delegate).isCompassEnabled();
    }

    /**
     * Indoor controls are mapped to UiSettings' indoor level picker, and setIndoorControlsEnabled
     * writes the same flag.
     */
    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public boolean isIndoorControlsEnabled() {
        return ((UiSettings) this.delegate).isIndoorLevelPickerEnabled();
    }

    /**
     * Inertia scaling has no UiSettings counterpart, so it is reported as off and
     * setInertiaScaleEnabled drops its argument.
     */
    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public boolean isInertiaScaleEnabled() {
        return false;
    }

    /**
     * Fixed at true. setLogoEnabled and hideLogo do nothing, so the logo cannot be turned off
     * through this wrapper.
     */
    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public boolean isLogoEnabled() {
        return true;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public boolean isRotateGesturesEnabled() {
        return ((UiSettings) this.delegate).isRotateGesturesEnabled();
    }

    /**
     * Fixed at true; setGestureScaleByMapCenter does not change it.
     */
    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public boolean isScaleByMapCenter() {
        return true;
    }

    /**
     * Fixed at false; setScaleControlsEnabled is a no-op, so enabling scale controls has no
     * visible effect.
     */
    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public boolean isScaleControlsEnabled() {
        return false;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public boolean isScrollGesturesEnabled() {
        return ((UiSettings) this.delegate).isScrollGesturesEnabled();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public boolean isTiltGesturesEnabled() {
        return ((UiSettings) this.delegate).isTiltGesturesEnabled();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public boolean isZoomControlsEnabled() {
        return ((UiSettings) this.delegate).isZoomControlsEnabled();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public boolean isZoomGesturesEnabled() {
        return ((UiSettings) this.delegate).isZoomGesturesEnabled();
    }

    /**
     * Forwarded as a single call. isAllGesturesEnabled later reads the four individual gesture
     * flags back rather than a combined flag.
     */
    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setAllGesturesEnabled(boolean enabled) {
        ((UiSettings) this.delegate).setAllGesturesEnabled(enabled);
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setCompassEnabled(boolean enabled) {
        ((UiSettings) this.delegate).setCompassEnabled(enabled);
    }

    /**
     * Compass margins and position are dropped. The same holds for the margin and position setters
     * of indoor controls, logo, scale view and zoom controls.
     */
    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setCompassMargins(int left, int top, int right, int bottom) {
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setCompassPosition(int position) {
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setGestureScaleByMapCenter(boolean enabled) {
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setIndoorControlsEnabled(boolean enabled) {
        ((UiSettings) this.delegate).setIndoorLevelPickerEnabled(enabled);
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setIndoorControlsMargins(int left, int top, int right, int bottom) {
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setIndoorControlsPosition(int position) {
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setInertiaScaleEnabled(boolean enabled) {
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setLogoEnabled(boolean enabled) {
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setLogoPosition(int position) {
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setLogoPositionWithMargin(int position, int left, int top, int right, int bottom) {
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setRotateGesturesEnabled(boolean enabled) {
        ((UiSettings) this.delegate).setRotateGesturesEnabled(enabled);
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setScaleControlsEnabled(boolean enabled) {
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setScaleViewPosition(int position) {
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setScaleViewPositionWithMargin(int position, int left, int top, int right, int bottom) {
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setScrollGesturesEnabled(boolean enabled) {
        ((UiSettings) this.delegate).setScrollGesturesEnabled(enabled);
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setTiltGesturesEnabled(boolean enabled) {
        ((UiSettings) this.delegate).setTiltGesturesEnabled(enabled);
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setZoomControlsEnabled(boolean enabled) {
        ((UiSettings) this.delegate).setZoomControlsEnabled(enabled);
    }

    /**
     * Zoom control margins are dropped. This is consistent with getZoomPosition always returning
     * 0.
     */
    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setZoomControlsMargins(int left, int top, int right, int bottom) {
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setZoomGesturesEnabled(boolean enabled) {
        ((UiSettings) this.delegate).setZoomGesturesEnabled(enabled);
    }

    /**
     * Ignored, so getZoomPosition keeps returning 0 after this call.
     */
    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.UiSettingsDelegate
    public void setZoomPosition(int position) {
    }
}
