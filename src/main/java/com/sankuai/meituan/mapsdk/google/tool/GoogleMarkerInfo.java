/*
 * Binds the shared marker info base type to Google Maps Marker objects.
 */
package com.sankuai.meituan.mapsdk.google.tool;

import com.google.android.gms.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.MarkerGlobalInfo;

public final class GoogleMarkerInfo extends MarkerGlobalInfo<Marker> {

}
