/*
 * Footer under an incoming message bubble. It shows a translation credit and a button that
 * switches between the original and the translated text. The constructor inflates the layout
 * hidden and sets the credit by region. bindMessage reads the extras written by
 * IMSessionFragment.prepareTranslation and that fragment's translateMap to choose visibility and
 * the button label. It then attaches a LeftMsgClickListener that carries the showOrigin value
 * captured at bind time.
 */
package com.sankuai.sailor.oversea.im.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.launcher.task.ImConfig;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.xm.imui.common.view.message.AbstractMsgSideView;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.Map;

public class LeftMsgBottomSideView extends AbstractMsgSideView {
    public final TextView originSwitchView;
    public final TextView translateByView;
    public final ImageView googleIconView;
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("4", "jjysnlzwvi");

    public LeftMsgBottomSideView(final Context context) {
        this(context, null);
    }

    public LeftMsgBottomSideView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftMsgBottomSideView(final Context context, final AttributeSet attrs,
                                 final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), LayoutIds.sailor_im_pop_msg_bottom_left, this);
        // Starts hidden; bindMessage decides whether to show it.
        setVisibility(GONE);
        originSwitchView = findViewById(ImViewIdResources.tv_origin_translate_switch);
        originSwitchView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
        translateByView = findViewById(ImViewIdResources.tv_translate_by);
        translateByView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
        googleIconView = findViewById(ImViewIdResources.iv_google);

        // The HK region shows a different credit string and hides the icon; every other region
        // shows the default credit and the icon.
        if (ImConfig.isHkRegion()) {
            translateByView.setText(i18nClient.translateOrDefault(
                    "KEETA_im_translate_bykeeta_ccxzu", "Supported by Acme translate"));
            googleIconView.setVisibility(GONE);
        } else {
            translateByView.setText(i18nClient.translateOrDefault(
                    "IM_auto_translation_google_translation_1", "Translated by"));
            googleIconView.setVisibility(VISIBLE);
        }
    }

    /**
     * The footer appears only when the message is not loading and the fragment's translateMap
     * holds a non-empty translation for its id. For example, {"42":"hola"} with loading false
     * shows the footer, while {"42":""} or a missing host fragment hides it.
     */
    @Override
    public void bindMessage(ChatMessage data) {
        super.bindMessage(data);
        boolean needShowLoading =
                data.getExtras().getBoolean("im_text_msg_need_show_loading", false);
        IMSessionFragment imSessionFragment = getIMSessionFragment();
        boolean hasTranslate = false;
        if (imSessionFragment != null) {
            Map<String, String> translateMap = imSessionFragment.getTranslateMap();
            if (translateMap != null && data.getMessage() != null && !TextUtils.isEmpty(
                    translateMap.get(String.valueOf(data.getMessage().getMsgId())))) {
                hasTranslate = true;
            }
        }
        setVisibility(needShowLoading || !hasTranslate ? GONE : VISIBLE);

        String viewOriginPlaceHolder = i18nClient.translateOrDefault(
                "IM_auto_translation_view_original_1", "View original");
        String viewTranslationPlaceHolder = i18nClient.translateOrDefault(
                "IM_auto_translation_view_translation_1", "View translation");

        // 用于控制当前显示原文还是译文，以及button文本展示
        boolean showOrigin =
                data.getExtras().getBoolean("im_text_msg_show_origin", false);
        if (showOrigin) {
            // 用户想切换到译文
            originSwitchView.setText(viewTranslationPlaceHolder);
        } else {
            originSwitchView.setText(viewOriginPlaceHolder);
        }

        // Each bind installs a new listener, so the showOrigin it carries always matches the
        // latest extras.
        originSwitchView.setClickable(true);
        originSwitchView.setOnClickListener(new LeftMsgClickListener(this, showOrigin, data));
    }

    // 供点击监听器获取所属的 IMSessionFragment
    public static IMSessionFragment findIMSessionFragment(LeftMsgBottomSideView view) {
        // Static entry point to the private lookup, so the listener can reach it.
        return view.getIMSessionFragment();
    }

    /**
     * Returns null when the view is not hosted by an IMSessionFragment, and bindMessage then keeps
     * the footer hidden.
     */
    private IMSessionFragment getIMSessionFragment() {
        SessionFragment imSessionFragment = SessionHelper.getSessionFragment(this);
        if (imSessionFragment instanceof IMSessionFragment) {
            return (IMSessionFragment) imSessionFragment;
        }
        return null;
    }
}
