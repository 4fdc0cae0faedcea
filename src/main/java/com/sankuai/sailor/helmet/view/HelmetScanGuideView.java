/*
 * Custom LinearLayout that shows the scan-to-link guide for helmets. Each constructor obtains the
 * translation client and then builds the view tree, so the texts are set once, at construction.
 * The view inflates its layout into itself and gives every label translated text with an English
 * fallback plus a bold or regular typeface. It wires the scan button to a FaceScanClickHandler.
 * Callers register an OnScanClickListener through the setter.
 */
package com.sankuai.sailor.helmet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.meituan.android.yoda.fragment.face.FaceScanClickHandler;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class HelmetScanGuideView extends LinearLayout {

    /**
     * Assigned in every constructor before initViews, which reads it; running initViews first
     * would dereference a null client.
     */
    public final TextPackageManager i18nClient;
    public TextView titleView;
    public TextView scanGuideView;
    public TextView bikeHelmetView;
    public TextView bikeHelmetDescView;
    public TextView motoHelmetView;
    public TextView comingSoonView;
    public TextView scanButton;

    /**
     * Null until setOnScanClickListener is called; the setter only stores the reference.
     */
    public OnScanClickListener scanClickListener;

    /**
     * All three constructors do the same two steps in the same order; only the super call differs.
     */
    public HelmetScanGuideView(Context context) {
        super(context);
        i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");
        initViews(context);
    }

    public HelmetScanGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");
        initViews(context);
    }

    public HelmetScanGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");
        initViews(context);
    }

    public final void initViews(Context context) {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(LayoutIds.view_helmet_scan_guide, this, true);

        titleView = findViewById(ViewIds.tv_scan_title);
        DataServiceUtils.applyBoldTypeface(titleView);
        titleView.setText(i18nClient.translateOrDefault("helmet_scan_bind_title", "Scan to link"));
        scanGuideView = findViewById(ViewIds.tv_scan_guide);
        DataServiceUtils.applyRegularTypeface(scanGuideView);
        scanGuideView.setText(i18nClient.translateOrDefault("helmet_safety_slogan", "Ride safe, wear a helmet"));
        bikeHelmetView = findViewById(ViewIds.tv_bike_helmet);
        DataServiceUtils.applyBoldTypeface(bikeHelmetView);
        bikeHelmetView.setText(i18nClient.translateOrDefault("helmet_bicycle_section", "Bike"));
        bikeHelmetDescView = findViewById(ViewIds.tv_bike_helmet_desc);
        DataServiceUtils.applyRegularTypeface(bikeHelmetDescView);
        bikeHelmetDescView.setText(i18nClient.translateOrDefault("helmet_bicycle_qr_location", "QR code is on the inside of the helmet"));
        motoHelmetView = findViewById(ViewIds.tv_moto_helmet);
        DataServiceUtils.applyBoldTypeface(motoHelmetView);
        motoHelmetView.setText(i18nClient.translateOrDefault("helmet_motorcycle_section", "Motorbike"));
        comingSoonView = findViewById(ViewIds.tv_coming_soon);
        DataServiceUtils.applyRegularTypeface(comingSoonView);
        comingSoonView.setText(i18nClient.translateOrDefault("helmet_coming_soon", "Coming soon"));
        scanButton = findViewById(ViewIds.tv_scan_qrcode);
        DataServiceUtils.applyBoldTypeface(scanButton);
        scanButton.setText(i18nClient.translateOrDefault("helmet_scan_button", "Scan to link"));
        // The handler receives this view and the int 1; the click behaviour lives in that handler.
        scanButton.setOnClickListener(new FaceScanClickHandler(this, 1));
    }

    public void setOnScanClickListener(OnScanClickListener listener) {
        this.scanClickListener = listener;
    }

    /**
     * Single-method callback type stored by setOnScanClickListener.
     */
    public interface OnScanClickListener {
        void openQrScan();
    }
}
