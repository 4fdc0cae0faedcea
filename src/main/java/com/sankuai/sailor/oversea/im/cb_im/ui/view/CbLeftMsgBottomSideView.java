/*
 * Shows, under an incoming message, a switch between original and translated text plus an
 * attribution line, visible only when the message has a cached non-empty translation and is not
 * loading. bindMessage reads the extras flags that BIMSessionFragment sets on the row and that
 * fragment's translation cache, reached through the host session fragment. It then hands the
 * current state to CbLeftMsgClickListener.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.launcher.task.ImConfig;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;
import com.sankuai.xm.imui.common.view.message.AbstractMsgSideView;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.ChatMessage;

import java.util.Map;

public class CbLeftMsgBottomSideView extends AbstractMsgSideView {

    public final TextView originTranslateSwitch;

    public final TextView translateByView;

    public final ImageView googleIcon;

    public final TextPackageManager i18nClient = I18nFacade.getProductClient("4", "jjysnlzwvi");

    public CbLeftMsgBottomSideView(Context context) {
        this(context, null);
    }

    public CbLeftMsgBottomSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CbLeftMsgBottomSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts hidden; bindMessage decides visibility for each message.
        View.inflate(getContext(), LayoutIds.sailor_im_pop_msg_bottom_left, this);
        setVisibility(GONE);

        originTranslateSwitch = findViewById(ImViewIdResources.tv_origin_translate_switch);
        originTranslateSwitch.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));

        translateByView = findViewById(ImViewIdResources.tv_translate_by);
        translateByView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));

        // 区分google和keeta翻译的文案
        googleIcon = findViewById(ImViewIdResources.iv_google);
        // The region check picks the attribution text; the icon is shown only outside that region.
        if (ImConfig.isHkRegion()) {
            translateByView.setText(i18nClient.translateOrDefault("KEETA_im_translate_bykeeta_ccxzu", "Supported by Acme translate"));
            googleIcon.setVisibility(GONE);
        } else {
            translateByView.setText(i18nClient.translateOrDefault("IM_auto_translation_google_translation_1", "Translated by"));
            googleIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Static accessor for the private fragment lookup; it returns null when the host is not a
     * BIMSessionFragment.
     */
    public static BIMSessionFragment getSessionFragmentOf(CbLeftMsgBottomSideView view) {
        return view.getIMSessionFragment();
    }

    /**
     * Visible only when no translation is loading and the cache holds non-empty text for this
     * message id. Example: loading false and the cache has text for id 7, so it is visible;
     * loading true hides it even when cached; with no BIMSessionFragment host it stays hidden.
     */
    @Override
    public final void bindMessage(ChatMessage uiMessage) {
        super.bindMessage(uiMessage);
        boolean needLoading = uiMessage.getExtras().getBoolean("im_text_msg_need_show_loading", false);
        boolean hasTranslate = false;
        BIMSessionFragment imSessionFragment = getIMSessionFragment();
        if (imSessionFragment != null) {
            Map<String, String> translationCache = imSessionFragment.getTranslationCache();
            if (translationCache != null && uiMessage.getMessage() != null) {
                String aimTranslateText = translationCache.get(String.valueOf(uiMessage.getMessage().getMsgId()));
                hasTranslate = !TextUtils.isEmpty(aimTranslateText);
            }
        }
        setVisibility(!needLoading && hasTranslate ? VISIBLE : GONE);

        // 设置文本，处理点击事件
        String viewOriginStr = i18nClient.translateOrDefault("IM_auto_translation_view_original_1", "View original");
        String viewTranslateStr = i18nClient.translateOrDefault("IM_auto_translation_view_translation_1", "View translation");
        // The label offers the opposite of the current state: while the original shows it offers
        // the translation, and the reverse.
        boolean isShowOrigin = uiMessage.getExtras().getBoolean("im_text_msg_show_origin", false);
        if (isShowOrigin) {
            originTranslateSwitch.setText(viewTranslateStr);
        } else {
            originTranslateSwitch.setText(viewOriginStr);
        }
        originTranslateSwitch.setClickable(true);
        // The listener captures isShowOrigin and the message at bind time, so a changed state
        // shows only after the row is bound again.
        originTranslateSwitch.setOnClickListener(new CbLeftMsgClickListener(this, isShowOrigin, uiMessage));
    }

    /**
     * Returns null when the enclosing session fragment is missing or of another type, which
     * bindMessage treats as having no translation.
     */
    private BIMSessionFragment getIMSessionFragment() {
        SessionFragment sessionFragment = SessionHelper.getSessionFragment(this);
        if (sessionFragment instanceof BIMSessionFragment) {
            return (BIMSessionFragment) sessionFragment;
        } else {
            return null;
        }
    }
}
