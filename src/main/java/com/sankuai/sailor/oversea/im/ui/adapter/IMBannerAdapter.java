/*
 * Builds the banner view shown above the chat. Its content depends on ImChannelConfig.bizType. For
 * 515 it shows the merchant name, the user address, a clickable arrow and a translation tip. For
 * 517 it reads a stored switch and either hides the tips area or shows the translation tip and,
 * for region "BR", a privacy tip. Other bizType values leave the inflated views as the layout
 * defines them. The view fields are filled in onCreateView, so showTranslateTip and onDestroy
 * depend on it having run.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.oversea.im.R;
import com.sankuai.sailor.oversea.im.api.bean.IMBanner;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.xm.imui.common.adapter.IBannerAdapter;

public class IMBannerAdapter implements IBannerAdapter {

    public final Context context;
    public View rootView;
    public IMBanner banner;

    public ConstraintLayout bannerLayout;
    public TextView merchantNameView;
    public TextView userAddressView;
    public ImageView arrowView;
    public TextView translateTipView;
    public TextView privacyTipView;
    public View dividerView;
    public View tipsContentView;

    /**
     * Both text clients are created with each adapter; translateOrDefault falls back to the given
     * English string when no translation is found.
     */
    public final com.rallavik.android.i18n.client.TextPackageManager translateClient = com.rallavik.android.i18n.I18nFacade.getProductClient("4", "jjysnlzwvi");
    public final com.rallavik.android.i18n.client.TextPackageManager privacyClient = com.rallavik.android.i18n.I18nFacade.getProductClient("3", "bmd8psktiz");

    /**
     * The banner may be null; the 515 branch then hides the banner layout instead of filling it.
     */
    public IMBannerAdapter(IMBanner IMBanner, Context context) {
        this.banner = IMBanner;
        this.context = context;
    }

    @Override
    public final boolean isOverlay() {
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Passing false leaves attaching the returned view to the caller.
        rootView = layoutInflater.inflate(R.layout.sailor_im_pop_banner, viewGroup, false);
        if (rootView != null) {
            translateTipView = rootView.findViewById(R.id.tv_translate_tip);
            privacyTipView = rootView.findViewById(R.id.tv_privacy_tip);
            dividerView = rootView.findViewById(R.id.divider_line);
            tipsContentView = rootView.findViewById(R.id.tips_content);
            int bizType = ImChannelConfig.bizType;
            if (bizType == 515) {
                // These four lookups run only while a field is still null. A second onCreateView
                // call therefore keeps the first view's children here, while the tip views above
                // are looked up again.
                if (bannerLayout == null) {
                    bannerLayout = rootView.findViewById(R.id.d_banner_layout);
                }
                if (merchantNameView == null) {
                    merchantNameView = rootView.findViewById(R.id.tv_merchant_name);
                }
                if (userAddressView == null) {
                    userAddressView = rootView.findViewById(R.id.tv_user_address);
                }
                if (arrowView == null) {
                    arrowView = rootView.findViewById(R.id.iv_arrow);
                }
                if (banner != null) {
                    merchantNameView.setText(banner.merchantName);
                    merchantNameView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
                    userAddressView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
                    String structAddressDegree = banner.structAddressDegree;
                    // An empty or "0" degree shows the plain userAddress. Otherwise brief and
                    // detail are joined by the separator literal when both are non-empty, e.g. "A"
                    // and "B" give "A", separator, "B". If only one is non-empty, that one is
                    // shown alone.
                    if (TextUtils.isEmpty(structAddressDegree) || TextUtils.equals(structAddressDegree, "0")) {
                        userAddressView.setText(banner.userAddress);
                    } else {
                        String combinedAddressBrief = banner.combinedAddressBrief;
                        String combinedAddressDetail = banner.combinedAddressDetail;
                        if (!TextUtils.isEmpty(combinedAddressBrief) && !TextUtils.isEmpty(combinedAddressDetail)) {
                            userAddressView.setText(combinedAddressBrief + "\uff5c" + combinedAddressDetail);
                        } else {
                            userAddressView.setText(TextUtils.isEmpty(combinedAddressBrief) ? combinedAddressDetail : combinedAddressBrief);
                        }
                    }
                    // The click listener receives this adapter and the current banner; tapping the
                    // arrow is the only click wired here.
                    arrowView.setOnClickListener(new BannerClickListener(this, banner));
                    bannerLayout.setVisibility(View.VISIBLE);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
                showTranslateTip();
            } else if (bizType == 517) {
                // The switch defaults to true when the key is missing, which hides the whole tips
                // area.
                boolean switchState = com.meituan.android.cipstorage.CipStorage.getInstance(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext(),
                        "channel_sailor_im_biz_conf").getBoolean("key_sp_horn_type_c_im_tips_optimization", true);
                if (switchState) {
                    tipsContentView.setVisibility(View.GONE);
                } else {
                    showTranslateTip();
                    boolean isNeedShowPrivacyTipRegion = false;
                    I18nCompassInfo i18nCompassInfo = CompassUtil.getCompassInfo();
                    if (i18nCompassInfo != null) {
                        // The privacy tip needs compass info whose region equals "BR". Null
                        // compass info counts as any other region.
                        isNeedShowPrivacyTipRegion = "BR".equals(i18nCompassInfo.region);
                    }
                    if (isNeedShowPrivacyTipRegion && ImChannelConfig.bizType == 517) {
                        privacyTipView.setText(privacyClient.translateOrDefault("mega_im_tips",
                                "To protect your privacy, do not share personal information such as phone number or delivery code in chat"));
                        privacyTipView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
                        privacyTipView.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);
                    } else {
                        privacyTipView.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    }
                }
            }
        }
        return rootView;
    }

    /**
     * Needs translateTipView from onCreateView; it is shown in both the 515 and 517 branches.
     */
    public final void showTranslateTip() {
        String translateTip = translateClient.translateOrDefault("IM_upgrade_auto_translation_banner_", "You can chat in any language. We'll translate it.");
        translateTipView.setText(translateTip);
        translateTipView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
        translateTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDestroy() {
        // Only rootView and banner are released; the child view fields keep their references.
        if (rootView != null) {
            rootView = null;
        }
        if (banner != null) {
            banner = null;
        }
    }
}
