/*
 * Renders one kind of chat notification card and keeps its countdowns running. createView inflates
 * the card and stores a ViewHolder in the returned view's tag. bindView decodes the message bytes
 * as JSON into a card bean and fills in the title, a countdown, two localized text lines and a row
 * of action buttons, hiding each part whose data is absent. Button taps go through
 * ActionButtonClickListener with the CardActionHandler created here, which calls showToast when a
 * request fails. Running timers are kept both on their TextView's tag and in a shared set, and
 * onDestroy cancels them all and releases the action handler.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter.message_handler;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.sailor.oversea.im.ColorResources;
import com.sankuai.sailor.oversea.im.Dimen;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.bean.CbIMNotificationCardBean;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.imui.common.util.DensityUtils2;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.client.TemplateParams;

import java.util.HashMap;
import java.util.HashSet;

/**
 * One instance serves every card of this type, so the timer set and the action handler are shared
 * by all bound views.
 */
public final class NotificationCardMessageHandler extends BaseMessageHandler {
    /**
     * Every started timer is added here so onDestroy can cancel timers even after their views have
     * been rebound or dropped.
     */
    public final HashSet<CountDownTimer> countdownTimers;
    /**
     * Created with this handler's context and linked back to it in the constructor.
     */
    public final CardActionHandler actionHandler;

    /**
     * Cached view references, so rebinding a recycled view skips repeated lookups.
     */
    public static final class ViewHolder {
        public TextView titleView;
        public TextView countDownView;
        public ImageView countDownIconView;
        public TextView contentFirstView;
        public TextView contentSecondView;
        public LinearLayout actionsLayout;

    }

    public NotificationCardMessageHandler(Context context) {
        super(context);
        this.countdownTimers = new HashSet<>();
        this.actionHandler = new CardActionHandler(context);
        // Gives the action handler a way to show failure toasts through showToast.
        this.actionHandler.setCardHandler(this);
    }

    @Override
    public final View createView(Context context, ViewGroup parent) {
        // Clears the parent's padding so the card layout controls its own spacing.
        ViewCompat.setPaddingRelative(parent, 0, 0, 0, 0);
        ViewHolder holder = new ViewHolder();
        // With a non-null root, inflate attaches the layout to parent and returns parent itself,
        // so the lookups and the tag below live on the parent view.
        View view = LayoutInflater.from(context).inflate(LayoutIds.cb_sailor_im_pop_chat_notification_card_msg, parent);

        holder.titleView = view.findViewById(ImViewIdResources.tv_title);
        holder.countDownView = view.findViewById(ImViewIdResources.tv_countdown);
        holder.countDownIconView = view.findViewById(ImViewIdResources.iv_countdown);
        holder.contentFirstView = view.findViewById(ImViewIdResources.tv_content_first);
        holder.contentSecondView = view.findViewById(ImViewIdResources.tv_content_second);
        holder.actionsLayout = view.findViewById(ImViewIdResources.ll_actions);

        view.setTag(holder);
        return view;
    }

    /**
     * Each call fully rewrites the view, because a recycled view may still show an earlier
     * message.
     */
    @Override
    public final void bindView(View view, ChatMessage<GeneralMessage> message) {
        // Any failure while parsing or binding hides the whole card instead of leaving it half
        // filled.
        try {
            // bytes 是从消息中获取的字节数据
            String jsonData = bytesToString(message.getMessage().getData());
            logDebug("NotificationCardMessageHandler", "NotificationCardMessage data=" + jsonData);

            // 解析消息体
            CbIMNotificationCardBean bean = gson.fromJson(jsonData, CbIMNotificationCardBean.class);
            // A null parse result hides the card. Visibility is set back to VISIBLE on success
            // because an earlier message may have hidden this view.
            if (bean == null) {
                view.setVisibility(View.GONE);
                return;
            }

            view.setVisibility(View.VISIBLE);

            // Relies on createView having stored the holder in this same view's tag.
            ViewHolder holder = (ViewHolder) view.getTag();

            // 1. 标题 - 优先使用国际化Key
            String localizedTitle = localize(bean.titleI18nKey, bean.title);
            // An empty localized title hides the title line rather than leaving a blank row.
            if (!TextUtils.isEmpty(localizedTitle)) {
                holder.titleView.setText(localizedTitle);
                holder.titleView.setTypeface(TypefaceUtil.getTypeface(""));
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            // 2. 倒计时
            bindCountDown(holder, bean);

            // 3. 内容 - 组合messageI18nKey 和 handleReason国际化文本
            bindContent(holder, bean);

            // 4. bottom - 组合messageI18nKeyThird和handleReason国际化文本
            bindSupplement(holder, bean);

            // 5. 按钮组
            bindActions(holder, bean);

            // 设置布局参数
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Width becomes the screen width minus twice the 12dp side margin. For example, on a
            // 1080 px screen where dp2px(12) returns 36, the width is 1080 − 72 = 1008 px.
            if (params != null) {
                int screenWidth = DensityUtils2.getScreenWidth(context);
                params.width = screenWidth - dp2px(context, 12.0F) * 2;
            }

        } catch (Exception e) {
            view.setVisibility(View.GONE);
            logError(e, "bindNotificationCardView " + e.getMessage());
        }
    }

    /**
     * Rebuilds the button row from scratch on every bind.
     */
    public final void bindActions(ViewHolder holder, CbIMNotificationCardBean bean) {
        LinearLayout actionsLayout = holder.actionsLayout;
        CbIMNotificationCardBean.ActionsBean actions = bean.actions;

        // Clearing first is needed because a recycled view still holds the buttons of the previous
        // message.
        actionsLayout.removeAllViews();

        // A missing actions object, a missing list or an empty list all hide the row.
        if (actions == null || actions.items == null || actions.items.isEmpty()) {
            actionsLayout.setVisibility(View.GONE);
            return;
        }

        actionsLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < actions.items.size(); i++) {
            CbIMNotificationCardBean.ActionItemBean actionItem = actions.items.get(i);

            // Inflated without a parent, so its layout parameters come only from the params passed
            // to addView.
            View buttonView = (TextView) LayoutInflater.from(context).inflate(LayoutIds.cb_im_item_notification_action_button, null);
            TextView buttonText = buttonView.findViewById(ImViewIdResources.tv_action_button);

            // 设置按钮文本，支持国际化
            buttonText.setText(localize(actionItem.nameI18nKey, actionItem.name));
            buttonText.setTypeface(TypefaceUtil.getTypeface(""));

            // 设置按钮点击事件
            buttonText.setOnClickListener(new ActionButtonClickListener(this, actionItem, bean));

            // 设置按钮样式类型
            String buttonType = actionItem.type;
            // Only a status of 0 leaves the button clickable; any other status disables it.
            buttonText.setEnabled(actionItem.status == 0);
            // "positive" and "negative" each pick their own background, and any other or null type
            // falls back to the neutral one. All three share one text color.
            if ("positive".equals(buttonType)) {
                // 确定按钮样式
                buttonText.setBackgroundResource(DrawableIds.cb_im_card_btn_positive_selector);
                buttonText.setTextColor(context.getResources().getColor(ColorResources.im_card_btn_text));
            } else if ("negative".equals(buttonType)) {
                // 取消按钮样式
                buttonText.setBackgroundResource(DrawableIds.cb_im_card_btn_negative_selector);
                buttonText.setTextColor(context.getResources().getColor(ColorResources.im_card_btn_text));
            } else {
                // 默认按钮样式
                buttonText.setBackgroundResource(DrawableIds.cb_im_card_btn_neutral_selector);
                buttonText.setTextColor(context.getResources().getColor(ColorResources.im_card_btn_text));
            }

            // Each button is as wide as its text and dp2px(36) pixels tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    dp2px(context, 36.0F)
            );

            // 添加左边距
            if (i > 0) {
                // Only buttons after the first get the 8dp gap, so the row has no leading space.
                int marginLeft = (int) context.getResources().getDimension(Dimen.im_common_dimen_8dp);
                params.leftMargin = marginLeft;
            }

            actionsLayout.addView(buttonView, params);
        }

        // Aligns the buttons to the end of the row.
        actionsLayout.setGravity(Gravity.END);
    }


    /**
     * Builds the first text line from a template key and at most one parameter source, chosen in
     * priority order.
     */
    public final void bindContent(ViewHolder holder, CbIMNotificationCardBean bean) {
        CbIMNotificationCardBean.ContentBean content = bean.content;
        // Hides only the first line; bindSupplement hides the second line on its own.
        if (content == null) {
            holder.contentFirstView.setVisibility(View.GONE);
            return;
        }
        String contentText = "";
        boolean usedDelayTemplate = false;
        // 构建国际化替换参数
        HashMap<String, Object> i18nParams = new HashMap<>();
        TemplateParams.TemplateParamsBuilder templateParamsBuilder = new TemplateParams.TemplateParamsBuilder(i18nParams);
        // 添加handleReason作为替换参数
        if (content.handleChooseReasonI18n != null && !content.handleChooseReasonI18n.isEmpty()) {
            String handleChooseReasonI18nTemp = content.handleChooseReasonI18n.get(I18nEnvironment.getCurrent().getLocale().toLanguageTag());
            templateParamsBuilder.put(handleChooseReasonI18nTemp, "refuse_reason");
        } else if (!TextUtils.isEmpty(content.handleReason)) {
            templateParamsBuilder.put(content.handleReason, "refuse_reason");
        } else if (content.merchantProcessDelayTime != null && content.merchantProcessDelayTime > 0) {
            //将毫秒转化为分钟
            long I18nMinute = content.merchantProcessDelayTime / 60 / 1000;
            // Milliseconds become whole minutes by truncating division, so 900000 becomes 15 and
            // 119999 becomes 1. The same count also selects the plural form.
            templateParamsBuilder.put(I18nMinute, "amount");
            templateParamsBuilder.putPluralCount(I18nMinute);
            // The delay case always uses messageI18nKey and ignores messageI18nKeySecond.
            contentText = AopHelper.translate(i18nClient, content.messageI18nKey, templateParamsBuilder.build(), I18nEnvironment.getCurrent(), content.message);
            usedDelayTemplate = true;
        }
        // Outside the delay case, messageI18nKeySecond wins when it is non-empty and
        // messageI18nKey is the fallback. content.message is handed to translate in every call.
        if (!usedDelayTemplate) {
            String messageI18nKey = content.messageI18nKeySecond;
            if (!TextUtils.isEmpty(messageI18nKey)) {
                contentText = AopHelper.translate(i18nClient, messageI18nKey, templateParamsBuilder.build(), I18nEnvironment.getCurrent(), content.message);
            } else {
                contentText = AopHelper.translate(i18nClient, content.messageI18nKey, templateParamsBuilder.build(), I18nEnvironment.getCurrent(), content.message);
            }
        }

        // 使用国际化文本，如果没有则使用原text
        if (!TextUtils.isEmpty(contentText)) {
            holder.contentFirstView.setText(contentText);
            holder.contentFirstView.setTypeface(TypefaceUtil.getTypeface(""));
            holder.contentFirstView.setVisibility(View.VISIBLE);
        } else {
            holder.contentFirstView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the second text line only when messageI18nKeyThird is set; a null key leaves the line
     * hidden.
     */
    public final void bindSupplement(ViewHolder holder, CbIMNotificationCardBean bean) {
        CbIMNotificationCardBean.ContentBean content = bean.content;
        if (content == null) {
            holder.contentSecondView.setVisibility(View.GONE);
            return;
        }
        String contentText = "";
        if (content.messageI18nKeyThird == null) {
            contentText = "";
        } else {
            HashMap<String, Object> i18nParams = new HashMap<>();
            TemplateParams.TemplateParamsBuilder templateParamsBuilder = new TemplateParams.TemplateParamsBuilder(i18nParams);
            // 添加handleReason作为替换参数
            if (content.handleChooseReasonI18n != null && !content.handleChooseReasonI18n.isEmpty()) {
                // supplement_reason is supplied only when the per-locale reason map is non-empty
                // and handleReason is non-empty as well. Otherwise the template is translated with
                // no parameters.
                if (!TextUtils.isEmpty(content.handleReason)) {
                    templateParamsBuilder.put(content.handleReason, "supplement_reason");
                }
            }
            String messageI18nKey = content.messageI18nKeyThird;
            contentText = AopHelper.translate(i18nClient, messageI18nKey, templateParamsBuilder.build(), I18nEnvironment.getCurrent(), content.message);
        }
        if (!TextUtils.isEmpty(contentText)) {
            holder.contentSecondView.setText(contentText);
            holder.contentSecondView.setTypeface(TypefaceUtil.getTypeface(""));
            holder.contentSecondView.setVisibility(View.VISIBLE);
        } else {
            holder.contentSecondView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the time left until expiredTime and starts a timer to keep it updating. A card with no
     * time left hides both countdown views. For example, an expiredTime 90000 ms ahead formats as
     * 0 hours, 1 minute and 30 seconds.
     */
    public final void bindCountDown(ViewHolder holder, CbIMNotificationCardBean bean) {
        // 计算当前剩余的倒计时毫秒数
        long remainingTime = bean.expiredTime - System.currentTimeMillis();

        if (remainingTime > 0) {
            TextView countdownView = holder.countDownView;
            ImageView countdownIcon = holder.countDownIconView;

            // 立即更新一次显示
            if (remainingTime <= 0) {
                countdownView.setText(context.getString(StringResourceIds.im_count_down_hour_minute_second, 0, 0, 0));
                countdownView.setTextColor(context.getResources().getColor(ColorResources.im_card_text_count_down_over));
                countdownIcon.setImageResource(DrawableIds.im_icon_message_count_down_gray);
            } else {
                countdownView.setText(formatCountDown(remainingTime));
                countdownView.setTextColor(context.getResources().getColor(ColorResources.im_card_text_count_down));
                countdownIcon.setImageResource(DrawableIds.im_icon_message_count_down);

                // 如果有已存在的计时器，先取消
                if (countdownView.getTag() instanceof CountDownTimer) {
                    // A recycled view may still carry the timer of the card it showed before.
                    // Cancelling it stops two timers writing into one TextView, and removing it
                    // keeps the set from growing.
                    CountDownTimer existingTimer = (CountDownTimer) countdownView.getTag();
                    existingTimer.cancel();
                    countdownTimers.remove(existingTimer);
                }

                // 创建新倒计时器
                CountDownTimer timer = new CardCountDownTimer(this, remainingTime, countdownView, countdownIcon);
                // 将计时器设置到View的tag中，方便在释放时取消
                countdownView.setTag(timer);
                // The timer is stored on the view tag for the next rebind and in the set for
                // onDestroy.
                timer.start();
                countdownTimers.add(timer);
            }

            holder.countDownView.setVisibility(View.VISIBLE);
            holder.countDownView.setTypeface(TypefaceUtil.getTypeface(""));
            holder.countDownIconView.setVisibility(View.VISIBLE);
        } else {
            holder.countDownView.setVisibility(View.GONE);
            holder.countDownIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, dropping remainders, so 3725000
     * ms gives 1, 2 and 5. Hours are not capped at 24.
     */
    public final String formatCountDown(long timeInMillis) {
        long hours = timeInMillis / (1000 * 60 * 60);
        long minutes = (timeInMillis % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (timeInMillis % (1000 * 60)) / 1000;

        return context.getString(StringResourceIds.im_count_down_hour_minute_second, hours, minutes, seconds);
    }

    /**
     * Called by CardActionHandler when a refund request returns a non-zero code.
     */
    public final void showToast(String text) {
        ToastUtil2.show(context, text);
    }

    /**
     * Cancels every tracked timer and empties the set, then releases the action handler, which
     * unsubscribes its pending requests and clears its reference back to this handler.
     */
    @Override
    public final void onDestroy() {
        // 清理所有倒计时器
        for (CountDownTimer timer : countdownTimers) {
            if (timer != null) {
                timer.cancel();
            }
        }
        countdownTimers.clear();

        // 释放CardActionHandler资源
        if (actionHandler != null) {
            actionHandler.release();
        }
    }
}
