/*
 * Converts zoom levels between the map's ZoomMode scale and the render engine's scale by adding or
 * subtracting a fixed offset per mode.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import androidx.annotation.NonNull;

import com.meituan.mtmap.rendersdk.IZoomUtil;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;

public final class ZoomConverter implements IZoomUtil {
    public ZoomMode mapType = ZoomMode.MEITUAN;

    public ZoomMode getMapType() {
        return mapType;
    }

    public void setMapType(@NonNull ZoomMode mapType) {
        this.mapType = mapType;
    }

    // 按 ZoomMode 的序号换算级别，序号 0 为 MEITUAN
    @Override
    public double fromRenderZoom(double renderZoom) {
        switch (mapType.ordinal()) {
            case 2:
                return renderZoom + 1.5849625007211563;
            case 1:
                return renderZoom + 0.9999325295624536;
        }
        return renderZoom;
    }

    @Override
    public double toRenderZoom(double zoom) {
        switch (mapType.ordinal()) {
            case 2:
                // Input is clamped to 3..20 before the offset is taken off; for example, zoom 25
                // in mode 2 gives 20 - 1.5849625007211563.
                return Math.max(3.0d, Math.min(20.0d, zoom)) - 1.5849625007211563;
            case 1:
                return Math.max(3.0d, Math.min(20.0d, zoom)) - 0.9999325295624536;
            case 0:
                // Ordinal 0 only clamps to 2..19 with no offset; other ordinals pass through
                // unchanged.
                return Math.max(2.0d, Math.min(19.0d, zoom));
        }
        return zoom;
    }

}
