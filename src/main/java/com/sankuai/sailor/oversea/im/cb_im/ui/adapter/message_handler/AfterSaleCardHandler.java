/*
 * Renders after-sale notification cards in the chat. createView inflates the card layout into the
 * parent and caches its views in a ViewHolder stored as the tag. bindView decodes the message
 * bytes as UTF-8 JSON into a CbIMNotificationCardBean and fills that holder. The title comes from
 * a translation key with the plain title as fallback, and the tip comes from the reason map entry
 * for the current locale. Each listed product becomes a row with its name, an optional spec and
 * its refund quantity, separated by thin dividers. Any exception during binding hides the whole
 * card.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter.message_handler;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.bean.CbIMNotificationCardBean;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.imui.common.util.DensityUtils2;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.rallavik.android.i18n.I18nEnvironment;

import java.util.HashMap;

public final class AfterSaleCardHandler extends BaseMessageHandler {

    /**
     * Views found once in createView and read back in bindView through the view's tag.
     */
    public static final class ViewHolder {
        public TextView titleView;
        public TextView tipsView;
        public LinearLayout missingItemsContainer;
    }

    public AfterSaleCardHandler(Context context) {
        super(context);
    }

    @Override
    public final View createView(Context context, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Zeroes all four relative paddings of the parent before inflating into it.
        ViewCompat.setPaddingRelative(parent, 0, 0, 0, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a non-null parent and no attach flag attaches the layout to the parent
        // and returns the parent itself. The tag is therefore set on, and the result is, the
        // parent.
        View view = inflater.inflate(LayoutIds.cb_sailor_im_pop_chat_after_sale_card_msg, parent);
        holder.titleView = view.findViewById(ImViewIdResources.tv_title);
        holder.tipsView = view.findViewById(ImViewIdResources.tv_missing_tips);
        holder.missingItemsContainer = view.findViewById(ImViewIdResources.ll_missing_items_container);
        LinearLayout actionsContainer = view.findViewById(ImViewIdResources.ll_actions);
        view.setTag(holder);
        return view;
    }

    @Override
    public final void bindView(View view, ChatMessage<GeneralMessage> chatMessage) {
        try {
            byte[] dataBytes = chatMessage.getMessage().getData();
            String jsonDataString = bytesToString(dataBytes);
            logDebug("AfterSaleCardMessageHandler", "AfterSaleCardMessage data=" + jsonDataString);
            CbIMNotificationCardBean cardBean = gson.fromJson(jsonDataString, CbIMNotificationCardBean.class);
            // Gson yields null for an empty payload, and such a card is hidden rather than bound.
            if (cardBean == null) {
                view.setVisibility(View.GONE);
                return;
            }
            // Visibility is reset because an earlier failed bind on this view left it GONE.
            view.setVisibility(View.VISIBLE);
            // Expects a view from createView. A tag of any other type throws ClassCastException,
            // which the catch turns into a hidden card.
            ViewHolder holder = (ViewHolder) view.getTag();
            // localize keeps the plain title unless the key is non-empty and translates to
            // non-empty text. An empty result leaves the title view's earlier text and typeface
            // untouched.
            String titleText = localize(cardBean.titleI18nKey, cardBean.title);
            if (!TextUtils.isEmpty(titleText)) {
                holder.titleView.setText(titleText);
                holder.titleView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
            }
            // content may be null; the tips helper then logs a warning and the items helper hides
            // the list.
            CbIMNotificationCardBean.ContentBean content = cardBean.content;
            bindMissingTips(holder, content);
            bindMissingItems(holder, content);
            // The width is the screen width minus a 12 dp margin on each side. For example, a 1080
            // px screen at density 3 gives a margin of 36 and a width of 1080 - 72 = 1008 px.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                int screenWidth = DensityUtils2.getScreenWidth(this.context);
                int margin = dp2px(this.context, 12.0f);
                params.width = screenWidth - (2 * margin);
            }
        } catch (Exception e) {
            // Any parse or binding failure hides the card and logs the exception with its message.
            view.setVisibility(View.GONE);
            String callLogTag = ImChannelConfig.callLogTag;
            logError(e, "bindAfterSaleCardView " + e.getMessage());
        }
    }

    public static void bindMissingTips(ViewHolder holder, CbIMNotificationCardBean.ContentBean content) {
        HashMap<String, String> applyChooseReasonI18n = content == null ? null : content.applyChooseReasonI18n;
        // With no reason entries, only a warning is logged and the tip view keeps whatever text it
        // had before.
        if (applyChooseReasonI18n == null || applyChooseReasonI18n.isEmpty()) {
            String callLogTag = ImChannelConfig.callLogTag;
            SailorUtils.logWarn("SailorImSdk", "bindMissingTips 出了 点意外");
        } else {
            // The lookup key is the current locale's BCP 47 tag, such as en-US. A missing entry
            // gives null, which setText shows as empty text.
            String reason = content.applyChooseReasonI18n.get(I18nEnvironment.getCurrent().getLocale().toLanguageTag());
            holder.tipsView.setText(reason);
            holder.tipsView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
        }
    }

    /**
     * Returns the text for the current locale from the map, else the default text, else "".
     */
    public static String resolveI18nText(String defaultText, HashMap<String, String> i18nMap) {
        if (i18nMap != null) {
            // Unlike bindMissingTips, an empty or missing locale entry here falls through to the
            // default text.
            String localized = i18nMap.get(I18nEnvironment.getCurrent().getLocale().toLanguageTag());
            if (!TextUtils.isEmpty(localized)) {
                return localized;
            }
        }
        return TextUtils.isEmpty(defaultText) ? "" : defaultText;
    }

    public final void bindMissingItems(ViewHolder holder, CbIMNotificationCardBean.ContentBean content) {
        LinearLayout container = holder.missingItemsContainer;
        // Returns without changing anything when the layout has no such container.
        if (container == null) {
            return;
       }
        // Old rows are removed first because the same view can be bound again. Without this, rows
        // from earlier messages would pile up.
        container.removeAllViews();
        if (content == null || content.afterSaleOrderProductDTOList == null || content.afterSaleOrderProductDTOList.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);

        for (CbIMNotificationCardBean.MissingItemBean item : content.afterSaleOrderProductDTOList) {
            // A null entry adds neither a row nor a divider.
            if (item == null) continue;

            // Inflating with a null parent drops the row root's XML layout params, so addView
            // gives the row the container's defaults instead.
            View itemView = LayoutInflater.from(this.context).inflate(LayoutIds.cb_im_item_missing_product, null);
            TextView productNameView = itemView.findViewById(ImViewIdResources.tv_product_name);
            TextView productDescView = itemView.findViewById(ImViewIdResources.tv_product_desc);
            TextView productQuantityView = itemView.findViewById(ImViewIdResources.tv_product_quantity);
            HashMap<String, String> itemNameI18n = item.nameI18nKey;
            // The name falls back to item.name, then to an empty string, so the view never
            // receives null.
            String itemName = resolveI18nText(item.name, itemNameI18n);
            productNameView.setText(itemName);
            productNameView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));

            HashMap<String, String> itemSpecI18nMap = item.specI18n;
            String itemSpec = resolveI18nText(item.spec, itemSpecI18nMap);
            // The spec line is hidden when neither the locale entry nor item.spec has text.
            if (!TextUtils.isEmpty(itemSpec)) {
                productDescView.setText(itemSpec);
                productDescView.setVisibility(View.VISIBLE);
                productDescView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
            } else {
                productDescView.setVisibility(View.GONE);
            }
            // For example, refundCount 2 shows x2, and -1 shows x0.
            productQuantityView.setText("x" + Math.max(0, item.refundCount));
            productQuantityView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));

            View divider = new View(this.context);
            // The divider height is the density truncated to whole pixels. Density 2.75 gives 2
            // px, and a density below 1 gives 0 px.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (1.0f * this.context.getResources().getDisplayMetrics().density));
            // 12 dp above and below; at density 3 each margin is 36 px.
            dividerParams.topMargin = dp2px(this.context, 12);
            dividerParams.bottomMargin = dp2px(this.context, 12);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(0xffe5e5e5); // #E5E5E5

            container.addView(itemView);
            container.addView(divider);
        }

        // Every row is followed by a divider, so the last child is always a trailing divider.
        // Removing it leaves dividers only between rows.
        if (container.getChildCount() > 0) {
            container.removeViewAt(container.getChildCount() - 1);
        }

        // If every entry was null, no rows were added, so the container is hidden just as for an
        // empty list.
        if (container.getChildCount() == 0) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
    }
}
