/*
 * Builds and fills the tips header above a chat list. createView inflates the layout and stores
 * its child views in a TipsViewHolder tag. bindView reads that tag to set the translation tip, and
 * shows the privacy tip and divider only for the region "BR". bindView therefore needs a view that
 * came from createView.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.tencent.qcloud.tuicore.util.ScreenUtil;

public final class TranslateTipsBinder {
  /**
   * Each binder instance fetches its own text clients, and the two differ only in the arguments
   * passed to getProductClient.
   */
  public final com.rallavik.android.i18n.client.TextPackageManager translateI18n = 
    com.rallavik.android.i18n.I18nFacade.getProductClient("4", "jjysnlzwvi");
  public final com.rallavik.android.i18n.client.TextPackageManager privacyI18n = 
    com.rallavik.android.i18n.I18nFacade.getProductClient("3", "bmd8psktiz");

  @NonNull
  public static View createView(Context context, ViewGroup parent) {
    // clear the container's padding
    ViewCompat.setPaddingRelative(parent, 0, 0, 0, 0);
    
    TipsViewHolder viewHolder = new TipsViewHolder();
    // Inflating with a non-null parent attaches the layout to parent and returns parent itself, so
    // the tag and holder live on the container.
    View view = LayoutInflater.from(context)
      .inflate(LayoutIds.sailor_im_list_top_tips, parent);
    
    viewHolder.privacyText = view.findViewById(ImViewIdResources.tv_privacy_tip);
    viewHolder.translateText = view.findViewById(ImViewIdResources.tv_translate_tip);
    viewHolder.divider = view.findViewById(ImViewIdResources.divider_line);
    
    view.setTag(viewHolder);
    return view;
  }

  public final void bindView(View view) {
    TipsViewHolder viewHolder = (TipsViewHolder) view.getTag();
    
    viewHolder.translateText.setText(translateI18n.translateOrDefault("IM_upgrade_auto_translation_banner_", "You can chat in any language. We'll translate it."));
    viewHolder.translateText.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
    
    int screenWidth = ScreenUtil.getScreenWidth(view.getContext());
    // The translation tip is as wide as the screen, not as wide as its parent.
    viewHolder.translateText.setWidth(screenWidth);
    
    boolean showPrivacyTip = false;
    I18nCompassInfo compassInfo = CompassUtil.getCompassInfo();
    // Missing compass info hides the privacy tip and divider, the same as any region other than
    // "BR".
    if (compassInfo != null) {
      showPrivacyTip = TextUtils.equals("BR", compassInfo.region);
    }
    
    if (showPrivacyTip) {
      viewHolder.privacyText.setText(privacyI18n.translateOrDefault("mega_im_tips", "To protect your privacy, do not share personal information such as phone number or delivery code in chat"));
      viewHolder.privacyText.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
      viewHolder.privacyText.setVisibility(View.VISIBLE);
      viewHolder.divider.setVisibility(View.VISIBLE);
    } else {
      viewHolder.privacyText.setVisibility(View.GONE);
      viewHolder.divider.setVisibility(View.GONE);
    }
  }

  /**
   * Holds the three views found in createView so that bindView avoids repeated lookups.
   */
  public static final class TipsViewHolder {
    public TextView privacyText;
    public TextView translateText;
    public View divider;
  }
}
