/*
 * Forwards a click on an info window layout to the map's OnInfoWindowClickListener, passing the
 * owning marker, the view size and the last touch point recorded by InfoWindowTouchListener.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.view.View;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class InfoWindowClickListener implements View.OnClickListener {
    public final InfoWindowBase infoWindow;

    public InfoWindowClickListener(InfoWindowBase infoWindow) {
        super();
        this.infoWindow = infoWindow;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClick(view);
        MTMap.OnInfoWindowClickListener listener = this.infoWindow.mapHost.getOnInfoWindowClickListener();
        if(listener != null) {
            listener.onInfoWindowClick(new Marker(this.infoWindow.markerModel));
            listener.onInfoWindowClickLocation(view.getWidth(), view.getHeight(), this.infoWindow.touchX, this.infoWindow.touchY);
            // The touch point is cleared after it is reported, so a later click without a new
            // touch reports 0, 0.
            this.infoWindow.touchY = 0;
            this.infoWindow.touchX = 0;
        }
    }
}
