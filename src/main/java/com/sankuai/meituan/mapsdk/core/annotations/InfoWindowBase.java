/*
 * Base for marker info windows: builds the Android view shown for a marker and keeps it inside a
 * wrap-content FrameLayout (windowLayout) created against the map's container view, which is held
 * only weakly. refreshContent takes the content from the map's InfoWindowAdapter or inflates a
 * default title and snippet layout. It then measures that content and adds it to windowLayout at
 * its measured size. Both subclasses call it first and then display windowLayout their own way.
 * touchX and touchY are shared with the touch and click listeners, and shown is left for
 * subclasses to maintain.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.mtmapadapter.IdRes2;
import com.sankuai.meituan.mapsdk.mtmapadapter.LayoutRes2;

import java.lang.ref.WeakReference;

public abstract class InfoWindowBase implements InfoWindow {
    public FrameLayout windowLayout;
    public View contentView;
    public WeakReference<ViewGroup> mapContainer;
    public final InfoWindowManager mapHost;
    public final DraggableMarker markerModel;
    public boolean useDefaultLayout;
    public boolean shown;
    /**
     * Written by InfoWindowTouchListener on each ACTION_DOWN and reset to 0 by
     * InfoWindowClickListener after it reports them.
     */
    public int touchX;
    public int touchY;

    public InfoWindowBase(DraggableMarker markerModel, InfoWindowManager mapHost) {
        super();
        this.markerModel = markerModel;
        this.mapHost = mapHost;
        // The container must exist here: its context is read at once to create windowLayout, with
        // -2 meaning wrap_content for both sides.
        this.mapContainer = new WeakReference<ViewGroup>(mapHost.getMap().getContainerView());
        this.windowLayout = new FrameLayout(this.mapContainer.get().getContext());
        this.windowLayout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
    }

    @Override
    public void refreshContent() {
        InfoWindowManager manager = this.mapHost;
        DraggableMarker model = this.markerModel;
        MTMap.InfoWindowAdapter adapter = manager.getInfoWindowAdapter();
        if(adapter != null) {
            this.useDefaultLayout = false;
            // A full window from the adapter wins; only when it returns null are the contents
            // requested and wrapped in the inflated box layout.
            View infoWindow = adapter.getInfoWindow(new Marker(model));
            if(infoWindow == null) {
                View infoContents = adapter.getInfoContents(new Marker(model));
                if(infoContents != null) {
                    if(this.mapContainer.get().getContext() == null) {
                    }
                    else {
                        Context context = this.mapContainer.get().getContext();
                        ViewGroup box = (ViewGroup)LayoutInflater.from(context).inflate(LayoutRes2.mtmapsdk_info_window_box, null);
                        // A view can have only one parent, so the contents are detached from any
                        // current parent before being added to the box.
                        if(infoContents.getParent() != null) {
                            ((ViewGroup)infoContents.getParent()).removeView(infoContents);
                        }

                        box.addView(infoContents);
                        infoWindow = box;
                    }
                }
            }

            // The old content and the layout are detached before contentView is replaced, so the
            // old view is not left attached.
            if(this.contentView != null && this.windowLayout != null && this.mapContainer.get() != null) {
                this.windowLayout.removeView(this.contentView);
                this.mapContainer.get().removeView(this.windowLayout);
            }

            this.contentView = infoWindow;
        }

        // Without an adapter, contentView keeps its earlier value; the default layout is inflated
        // only when no view exists yet.
        if(this.contentView == null) {
            View defaultView = null;
            if(this.mapContainer.get() != null && this.windowLayout != null) {
                this.useDefaultLayout = true;
                defaultView = LayoutInflater.from(this.mapContainer.get().getContext()).inflate(LayoutRes2.mtmapsdk_infowindow_content, this.windowLayout, false);
            }

            this.contentView = defaultView;
        }

        if(this.useDefaultLayout) {
            this.mapContainer.get().removeView(this.windowLayout);
        }

        // The listeners are installed only when an info window click listener is registered, so
        // touch points are recorded only then.
        if(this.windowLayout != null && manager.getOnInfoWindowClickListener() != null) {
            this.windowLayout.setOnClickListener(new InfoWindowClickListener(this));
            this.windowLayout.setOnTouchListener(new InfoWindowTouchListener(this));
        }

        if(this.useDefaultLayout && this.contentView != null) {
            TextView titleView = this.contentView.findViewById(IdRes2.infowindow_title);
            TextView descriptionView = this.contentView.findViewById(IdRes2.infowindow_description);
            String title = model.getTitle();
            String snippet = model.getSnippet();
            // Visibility 8 is View.GONE and 0 is View.VISIBLE. The whole content is hidden when
            // title and snippet are both empty; otherwise each text view is shown only when its
            // own text is non-empty.
            if(TextUtils.isEmpty(title) && TextUtils.isEmpty(snippet)) {
                this.contentView.setVisibility(8);
            }
            else {
                this.contentView.setVisibility(0);
                if(titleView != null) {
                    if(TextUtils.isEmpty(title)) {
                        titleView.setVisibility(8);
                    }
                    else {
                        titleView.setText(this.markerModel.getTitle());
                        titleView.setVisibility(0);
                    }
                }

                if(descriptionView != null) {
                    if(TextUtils.isEmpty(snippet)) {
                        descriptionView.setVisibility(8);
                    }
                    else {
                        descriptionView.setText(this.markerModel.getSnippet());
                        descriptionView.setVisibility(0);
                    }
                }
            }
        }

        if(this.windowLayout != null) {
            if(this.contentView == null) {
            }
            else {
                // Measured with unspecified specs so the content takes its natural size, which
                // then becomes its exact size inside windowLayout.
                this.contentView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.contentView.getMeasuredWidth(), this.contentView.getMeasuredHeight());
                if(this.contentView.getParent() != null) {
                    ((ViewGroup)this.contentView.getParent()).removeView(this.contentView);
                }

                this.windowLayout.addView(this.contentView, ((ViewGroup.LayoutParams)params));
            }
        }
    }
}
