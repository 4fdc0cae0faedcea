/*
 * Shows location messages as rows with a title, a subtitle and an embedded map, and opens an
 * address page for the location when a row is tapped. createView builds a ViewHolder per row,
 * creates and starts its map view and records the holder. bindView fills the holder from the
 * message and attaches the map on first bind. release stops and destroys every recorded map. A
 * ViewHolder's fields are written by bindView and read by its click listener at tap time.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter;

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
import com.sankuai.sailor.oversea.im.cb_im.ui.view.CbLocationMessageMapView;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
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

public class CbIMLocationMsgAdapter extends BaseMsgAdapter implements ILocationMsgAdapter {
    private static final String TAG = "SailorImSdk";

    /**
     * Holds one row's views and the location last bound to it; the click listener reads the
     * location fields when tapped, so a tap uses the most recent bind.
     */
    public static final class ViewHolder {
        public View container;
        public TextView titleView;
        public TextView subtitleView;
        public CbLocationMessageMapView mapView;
        public LinearLayout mapContainer;
        public View clickView;

        public Context localContext;
        public double latitude;
        public double longitude;
        public String name;
        public String address;

        public final View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                AopHelper.onViewClicked(v);
                SailorUtils.logWarnWithTagCopy(TAG, "LocationMessageView onClick localContext=" + localContext);
                //展示地址选择页面
                Activity activity = ActivityUtils.getActivity(localContext);
                if (activity != null) {
                    FoundationRouter.RouterBuilder builder = FoundationRouter.builder();
                    Bundle bundle = new Bundle();
                    // The page receives the coordinates, name and address from the last bind, plus
                    // a businessType taken from ImChannelConfig.retryCount and routerSource 2.
                    bundle.putDouble("longitude", longitude);
                    bundle.putDouble("latitude", latitude);
                    bundle.putString("name", name);
                    bundle.putString("address", address);
                    bundle.putInt("businessType", ImChannelConfig.retryCount);
                    bundle.putInt("routerSource", 2);
                    builder.setExtras(bundle);
                    ServiceProvider.getMonitor().getClass();
                    String startUri = "sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_c_im_address_select_page";
                    builder.open(activity, startUri);
                    SailorUtils.logWarnWithTagCopy(TAG, "LocationMessageView onClick startUri=");
                }

            }
        };
    }

    /**
     * Points to the holder of the most recently bound row; bindView overwrites it on each call.
     */
    public CbIMLocationMsgAdapter.ViewHolder viewHolder;

    /**
     * Every holder created by createView, kept so that release can shut down each map; it grows by
     * one per created row until release clears it.
     */
    private final List<ViewHolder> createdHolders = new ArrayList<>();

    @NonNull
    @Override
    public final View createView(Context context, ChatMessage<LocationMessage> message, ViewGroup parent) {

        // Each created row gets a fresh holder, kept separate from the viewHolder field.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.localContext = context;

        // 1. 加载布局
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.sailor_im_pop_msg_gps, parent, false);

        // 2. 获取控件引用
        // 文本区域容器 (Title+Subtitle)
        viewHolder.container = rootView.findViewById(ImViewIdResources.ll_msg_gps_container);
        viewHolder.titleView = rootView.findViewById(ImViewIdResources.tv_msg_gps_title);
        viewHolder.subtitleView = rootView.findViewById(ImViewIdResources.tv_msg_gps_subtitle);

        // 地图容器 (只负责承载 MapView，无事件)
        viewHolder.mapContainer = rootView.findViewById(ImViewIdResources.ll_map_container);
        viewHolder.clickView = rootView.findViewById(ImViewIdResources.click_handler);

        // 4. 初始化地图
        if (FirebaseAnalyticsUtil.isPlayServicesAvailable(context)) {
            viewHolder.mapView = new CbLocationMessageMapView(context, 8, Platform.NATIVE, ImChannelConfig.lastSessionKey);
        } else {
            viewHolder.mapView = new CbLocationMessageMapView(context, 3, Platform.NATIVE, ImChannelConfig.lastSessionKey);
        }
        // The overseas map, custom style path and WGS84 coordinates are applied before the
        // lifecycle calls below.
        MapViewOptions mapViewOptions = new MapViewOptions();
        mapViewOptions.setZoomMode(ZoomMode.AMAP);
        mapViewOptions.useOverseasMap(true);
        mapViewOptions.setCustomMapStylePath("sankuai://tile/style?id=Scolor_Sicon_haiwai_1.json");
        mapViewOptions.setCoordinateType(CoordinateType.WGS84);
        viewHolder.mapView.setMapViewOptions(mapViewOptions);
        // 生命周期
        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putBoolean("DETACHED_FROM_WINDOW", false);
        viewHolder.mapView.onCreate(savedInstanceState);
        viewHolder.mapView.onStart();
        viewHolder.mapView.onResume();
        viewHolder.mapView.initMap();


        // Both the click area and the whole row open the address page.
        viewHolder.clickView.setOnClickListener(viewHolder.clickListener);
        rootView.setOnClickListener(viewHolder.clickListener);

        // bindView reads the holder back from this tag.
        rootView.setTag(viewHolder);
        createdHolders.add(viewHolder);
        return rootView;
    }

    @Override
    public final void release() {
        super.release();
        // Pauses and destroys the map views of all created rows.
        for (ViewHolder holder : createdHolders) {
            if (holder.mapView != null) {
                holder.mapView.onPause();
                holder.mapView.onStop();
                holder.mapView.onDestroy();
            }
        }
        createdHolders.clear();
    }

    @Override
    public final void bindView(View convertView, ChatMessage<LocationMessage> msg) {
        // The cast is outside the try, so a view without a ViewHolder tag throws
        // ClassCastException.
        viewHolder = (ViewHolder) convertView.getTag();

        if (msg != null) {
            // Rows whose map view or container is missing are left as they were.
            if (viewHolder.mapView == null || viewHolder.mapContainer == null) return;
            try {
                String extension = msg.getMessage().getExtension();
                // A message without an extension shows its location with no title or subtitle. Any
                // exception below, such as bad JSON or a non-string name, is logged and keeps the
                // earlier content.
                Map<String, Object> extensionMap = new HashMap<>();
                if (!TextUtils.isEmpty(extension)) {
                    extensionMap = GsonUtils.fromJsonToMap(extension);
                }

                // Coordinates are stored and pushed to the map before the extension fields are
                // cast, so they change even when a later step throws.
                viewHolder.latitude = msg.getMessage().getLatitude();
                viewHolder.longitude = msg.getMessage().getLongitude();

                viewHolder.mapView.setLocation(viewHolder.latitude, viewHolder.longitude);
                viewHolder.mapView.refreshLocationMarker();
                // Missing keys give null, which leaves the title or subtitle empty.
                viewHolder.name = (String) extensionMap.get("name");
                viewHolder.address = (String) extensionMap.get("address");

                viewHolder.titleView.setText(viewHolder.name);
                viewHolder.titleView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Bold"));

                viewHolder.subtitleView.setText(viewHolder.address);
                viewHolder.subtitleView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
                // The map view is attached only on the first bind of a row that gets this far;
                // later binds move its marker without adding it again.
                if (viewHolder.mapView.getParent() == null) {
                    viewHolder.mapContainer.addView(viewHolder.mapView);
                }

            } catch (Exception e) {
                SailorUtils.logWarnWithTagCopy(TAG, "LocationMessageView bindView failed: " + e);
            }

        }
    }


}
