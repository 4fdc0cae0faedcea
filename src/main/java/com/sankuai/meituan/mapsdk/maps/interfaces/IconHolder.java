/*
 * Contract for objects carrying a bitmap icon; setIcon takes a non-null descriptor, while getIcon
 * may return null.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

public interface IconHolder {

    void setIcon(@NonNull BitmapDescriptor icon);

    @Nullable
    BitmapDescriptor getIcon();
}
