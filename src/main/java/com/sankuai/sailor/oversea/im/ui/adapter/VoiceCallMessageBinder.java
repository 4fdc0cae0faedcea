/*
 * Renders voice-call records in a chat. createView picks the own or other-party layout and tags
 * the root with a VoiceCallViewHolder. bindView decodes the message payload as UTF-8 JSON into
 * VoiceCallData, then fills the background, icon and text. bindCallText turns the call result code
 * and duration into a localized line. Both createView and bindView judge ownership by comparing
 * the message's sender uid with the current client uid, and any failure while binding hides the
 * view instead of propagating.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.google.gson.Gson;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.ui.adapter.bean.VoiceCallMessageBean;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class VoiceCallMessageBinder {
	public static final String TAG = ImChannelConfig.callLogTag + "VoiceCallMessageHandler";
	/**
	 * One Gson instance shared by every binder for payload parsing.
	 */
	public static final Gson gson = new Gson();
	public final com.rallavik.android.i18n.client.TextPackageManager i18n = com.rallavik.android.i18n.I18nFacade.getProductClient("4", "jjysnlzwvi");

	@NonNull
	public static View createView(Context context, com.sankuai.xm.imui.session.entity.ChatMessage chatMsg, ViewGroup parent) {
		// The message must be a GeneralMessage: the cast throws otherwise, and createView has no
		// catch.
		boolean isOwn = (((com.sankuai.xm.im.message.bean.GeneralMessage) chatMsg.getMessage()).getFromUid() == com.sankuai.xm.imui.IMClient2.getInstance().getCurrentUid());

		// clear the container's padding
		ViewCompat.setPaddingRelative(parent, 0, 0, 0, 0);

		VoiceCallViewHolder viewHolder = new VoiceCallViewHolder();
		int layoutId = isOwn ? 
			LayoutIds.sailor_im_pop_chat_own_voice_call_msg :
			LayoutIds.sailor_im_pop_chat_voice_call_msg;

		// With a non-null parent, inflate attaches the layout and returns parent, so the holder
		// tag ends up on the container.
		View view = LayoutInflater.from(context).inflate(layoutId, parent);
		viewHolder.icon = view.findViewById(ImViewIdResources.iv_voice_call_icon);
		viewHolder.text = view.findViewById(ImViewIdResources.tv_voice_call_text);
		view.setTag(viewHolder);
		return view;
	}

	public final void bindView(View view, com.sankuai.xm.imui.session.entity.ChatMessage<com.sankuai.xm.im.message.bean.GeneralMessage> chatMsg) {
	    // 异常直接隐藏处理
	    try {
				com.sankuai.xm.im.message.bean.GeneralMessage imMsgBean = chatMsg.getMessage();
				String jsonData = new String(imMsgBean.getData(), StandardCharsets.UTF_8);
				VoiceCallMessageBean.VoiceCallData voiceCallData = gson.fromJson(jsonData, VoiceCallMessageBean.VoiceCallData.class);

				// A null parse result, or a view without a holder, hides the view instead of
				// showing an empty bubble.
				if (voiceCallData == null) {
					view.setVisibility(View.GONE);
					return;
				}

				VoiceCallViewHolder viewHolder = (VoiceCallViewHolder) view.getTag();
				if (viewHolder == null) {
					view.setVisibility(View.GONE);
					return;
				}

				boolean isOwn = (imMsgBean.getFromUid() == com.sankuai.xm.imui.IMClient2.getInstance().getCurrentUid());
				view.setBackgroundResource(isOwn ? DrawableIds.im_message_bg_own_round : DrawableIds.im_message_bg_opposite_round);
				bindCallText(viewHolder, voiceCallData, isOwn);
				viewHolder.icon.setImageResource(DrawableIds.im_voice_call_icon);
				view.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "bindVoiceCallView error: " + e.getMessage(), e);
				view.setVisibility(View.GONE);
			}
	}

	public final void bindCallText(VoiceCallViewHolder viewHolder, VoiceCallMessageBean.VoiceCallData voiceCallData, boolean isOwn) {
	    // Stays empty for an unknown result code, which still overwrites any earlier text on a
	    // reused view.
	    String callText = "";
	    int appCallResult = voiceCallData.appCallResult;
	    long duration = voiceCallData.duration;

	    switch (appCallResult) {
	        case 1: // cancelled
	            callText = i18n.translateOrDefault("Infra_Cancel_JugR", "Cancelled");
	            break;
	        case 2: // not answered
	            // For result codes 2 and 4, the wording depends on whether the current user sent
	            // the record.
	            if (isOwn) {
	            	callText = i18n.translateOrDefault("Infra_phone_calls_missed_YDwS", "Call not answered");
	            } else {
	            	callText = i18n.translateOrDefault("Infra_Pick_up_the_phone_KloT", "Missed call");
	            }
	            break;
	        case 3: // answered, show the call duration
	            // duration is treated as seconds. Example: 3725 gives 1 h, 2 min, 5 s, shown as
	            // 01:02:05, while 125 has no hours and shows as 02:05.
	            long hours = duration / 3600;
	            long minutes = (duration % 3600) / 60;
	            long seconds = duration % 60;
	            String durationFormat = hours > 0
	                    ? String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
	                    : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);

				callText = i18n.translate("Infra_duration_duration_ZckC", com.rallavik.android.i18n.client.TemplateParams.of(durationFormat, "duration"));
				// A null or empty template translation falls back to an untranslated English
				// prefix.
				if (callText == null || callText.isEmpty()) {
					callText = "Duration: " + durationFormat;
				}
	            break;
	        case 4: // declined
	            if (isOwn) {
	            	callText = i18n.translateOrDefault("Infra_Rejection_kCgH", "Call declined by user");
				} else {
					callText = i18n.translateOrDefault("Infra_Rejection_C6y4", "Declined");
				}
	            break;
	        default:
	            com.dianping.codelog.Utils.SLLogger.warnFormat(TAG, "unknown appCallResult: " + appCallResult, new Object[0]);
	    }
	            
	    viewHolder.text.setText(callText);
	    viewHolder.text.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
	}

	/**
	 * Views found once in createView and reused by bindView and bindCallText.
	 */
	public static final class VoiceCallViewHolder {

        public ImageView icon;

        public TextView text;
    }
}
