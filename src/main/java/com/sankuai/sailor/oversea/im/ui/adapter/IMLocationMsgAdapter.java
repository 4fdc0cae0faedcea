/*
 * Shows a location message as a card with a place name, an address and an embedded map, and opens
 * a location page when the card is tapped. createView inflates the card, builds a new map view,
 * runs it through create, start and resume, and records the holder. bindView reads the coordinates
 * from the message and the name and address from its JSON extension, then moves the marker and
 * attaches the map. Each holder keeps the bound values, so its click listener sends the latest
 * ones.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.infra.commons.utils.FirebaseAnalyticsUtil;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.ui.view.LocationMessageMapView;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.im.message.bean.LocationMessage;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ILocationMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.BaseMsgAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location message card with an embedded map. createView builds one map view per item, and every
 * created holder is kept for release().
 */
public class IMLocationMsgAdapter extends BaseMsgAdapter implements ILocationMsgAdapter {

    /**
     * Per-item state tagged on the card view; the place fields are written by bindView and read by
     * clickListener.
     */
    public static final class LocationViewHolder {
        public Context context;
        public View container;
        public TextView nameView;
        public TextView addressView;
        public LinearLayout mapContainer;
        public LocationMessageMapView mapView;
        public View clickArea;

        public double latitude;
        public double longitude;
        public String placeName;
        public String placeAddress;

        /**
         * Fields are read at click time, so the bundle carries whatever the most recent bind
         * stored.
         */
        public final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                SailorUtils.logWarnWithTagCopy("SailorImSdk", "LocationMessageView onClick localContext=" + context);
                Activity from = ActivityUtils.getActivity(context);
                // Navigation happens only when the stored context resolves to an Activity;
                // otherwise the tap does nothing beyond logging.
                if (from != null) {
                    FoundationRouter.RouterBuilder builder = FoundationRouter.builder();
                    Bundle bundle = new Bundle();
                    bundle.putDouble("longitude", longitude);
                    bundle.putDouble("latitude", latitude);
                    bundle.putString("name", placeName);
                    bundle.putString("address", placeAddress);
                    bundle.putInt("businessType", ImChannelConfig.retryCount);
                    bundle.putInt("routerSource", 2);
                    builder.setExtras(bundle);
                    ServiceProvider.getMonitor();
                    builder.open(from,
                            "sailord://shop.example/daltavo?mach_bundle_name=mach_pro_sailor_c_im_address_select_page");
                    SailorUtils.logWarnWithTagCopy("SailorImSdk", "LocationMessageView onClick startUri=");
                }
            }
        };
    }

    /**
     * Holder of the last bindView call.
     */
    public LocationViewHolder viewHolder;

    private final List<LocationViewHolder> holders = new ArrayList<>();

    @Override
    public void bindView(View itemView, ChatMessage<LocationMessage> chatMessage) {
        // The tag must be a holder from createView; it is stored in viewHolder before the null
        // checks, so viewHolder changes even when the bind returns early.
        final LocationViewHolder holder = (LocationViewHolder) itemView.getTag();
        viewHolder = holder;
        if (chatMessage == null) {
            return;
        }
        // Without a map or its container there is nothing to draw, so the bind stops before
        // touching any text.
        if (holder.mapView == null || holder.mapContainer == null) {
            return;
        }
        try {
            String remoteExt = chatMessage.getMessage().getExtension();
            Map<String, Object> remoteExtMap = new HashMap<>();
            // The extension JSON is parsed only when non-empty; otherwise name and address are
            // read from an empty map.
            if (!TextUtils.isEmpty(remoteExt)) {
                remoteExtMap = GsonUtils.fromJsonToMap(remoteExt);
            }
            // Coordinates are copied into the holder first, so the marker and a later tap use the
            // same values.
            holder.latitude = chatMessage.getMessage().getLatitude();
            holder.longitude = chatMessage.getMessage().getLongitude();
            holder.mapView.setLocation(holder.latitude, holder.longitude);
            holder.mapView.refreshMarker();

            // Name and address are null when the extension is empty or lacks those keys, which
            // leaves both text views empty.
            holder.placeName = (String) remoteExtMap.get("name");
            holder.placeAddress = (String) remoteExtMap.get("address");
            holder.nameView.setText(holder.placeName);
            holder.nameView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Bold"));
            holder.addressView.setText(holder.placeAddress);
            holder.addressView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
            // Android throws when a view that already has a parent is added again, so the map is
            // attached only while it has no parent.
            if (holder.mapView.getParent() == null) {
                holder.mapContainer.addView(holder.mapView);
            }
        } catch (Exception e) {
            // A failed bind is only logged; fields set before the failure keep their new values.
            SailorUtils.logWarnWithTagCopy("SailorImSdk", "LocationMessageView bindView failed: " + e);
        }
    }

    @NonNull
    @Override
    public View createView(Context context, ChatMessage<LocationMessage> chatMessage, ViewGroup rootView) {
        LocationViewHolder holder = new LocationViewHolder();
        holder.context = context;
        // attachToRoot is false, so the inflated card itself is returned and tagged, not rootView.
        View vgContainer = LayoutInflater.from(context).inflate(LayoutIds.sailor_im_pop_msg_gps, rootView, false);
        holder.container = vgContainer.findViewById(ImViewIdResources.ll_msg_gps_container);
        holder.nameView = vgContainer.findViewById(ImViewIdResources.tv_msg_gps_title);
        holder.addressView = vgContainer.findViewById(ImViewIdResources.tv_msg_gps_subtitle);
        holder.mapContainer = vgContainer.findViewById(ImViewIdResources.ll_map_container);
        holder.clickArea = vgContainer.findViewById(ImViewIdResources.click_handler);

        // The first map constructor argument differs depending on the isPlayServicesAvailable
        // check.
        if (FirebaseAnalyticsUtil.isPlayServicesAvailable(context)) {
            holder.mapView = new LocationMessageMapView(context, 8, Platform.NATIVE,
                    ImChannelConfig.lastSessionKey);
        } else {
            holder.mapView = new LocationMessageMapView(context, 3, Platform.NATIVE,
                    ImChannelConfig.lastSessionKey);
        }
        MapViewOptions options = new MapViewOptions();
        options.setZoomMode(ZoomMode.AMAP);
        options.useOverseasMap(true);
        //设置海外底图样式
        options.setCustomMapStylePath("sankuai://tile/style?id=Scolor_Sicon_haiwai_1.json");
        options.setCoordinateType(CoordinateType.WGS84);
        holder.mapView.setMapViewOptions(options);
        Bundle mapViewSavedInstanceState = new Bundle();
        mapViewSavedInstanceState.putBoolean("DETACHED_FROM_WINDOW", false);
        // The map is driven through create, start and resume here at creation time, not by the
        // host's lifecycle; release later pauses, stops and destroys it.
        holder.mapView.onCreate(mapViewSavedInstanceState);
        holder.mapView.onStart();
        holder.mapView.onResume();
        holder.mapView.initMap();

        // Both the click area and the whole card open the location page.
        holder.clickArea.setOnClickListener(holder.clickListener);
        vgContainer.setOnClickListener(holder.clickListener);
        vgContainer.setTag(holder);
        // Recorded so that release can tear down this map.
        holders.add(holder);
        return vgContainer;
    }

    /**
     * super.release() runs first, and then every created holder's map is paused, stopped and
     * destroyed.
     */
    @Override
    public void release() {
        super.release();
        for (LocationViewHolder created : holders) {
            AbstractMapView mapView = created.mapView;
            if (mapView != null) {
                mapView.onPause();
                created.mapView.onStop();
                created.mapView.onDestroy();
            }
        }
        // Clearing the list means a second release finds nothing to destroy.
        holders.clear();
    }
}
