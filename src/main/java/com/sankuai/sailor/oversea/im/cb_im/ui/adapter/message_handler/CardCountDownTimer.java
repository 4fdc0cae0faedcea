/*
 * Countdown shown on a notification card. Once a second it asks its handler to format the
 * remaining time into the text view. At the end it shows a zero hour-minute-second text, switches
 * the text to the finished color and the icon to the grey version, and removes itself from the
 * handler's list of running timers.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter.message_handler;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.sailor.oversea.im.ColorResources;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.StringResourceIds;

public final class CardCountDownTimer extends CountDownTimer {
    public final NotificationCardMessageHandler handler;
    public final TextView countDownText;
    public final ImageView iconView;

    public CardCountDownTimer(NotificationCardMessageHandler handler, long totalTimeInMillis, TextView countDownText, ImageView iconView) {
        // The tick interval is 1000 ms; the caller passes the total length in milliseconds.
        super(totalTimeInMillis, 1000L);
        this.handler = handler;
        this.countDownText = countDownText;
        this.iconView = iconView;
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        String formattedText = handler.formatCountDown(millisUntilFinished);
        countDownText.setText(formattedText);
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        Context context = handler.context;
        String finishedText = context.getString(StringResourceIds.im_count_down_hour_minute_second, 0, 0, 0);
        countDownText.setText(finishedText);
        countDownText.setTextColor(context.getResources().getColor(ColorResources.im_card_text_count_down_over));
        iconView.setImageResource(DrawableIds.im_icon_message_count_down_gray);
        // Only finished timers remove themselves here, so the handler's list holds just the ones
        // still counting.
        handler.countdownTimers.remove(this);
    }
}
