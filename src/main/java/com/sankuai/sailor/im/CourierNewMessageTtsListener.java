/*
 * Speaks a translated new-message notice when a live push message arrives, using the manager's
 * translation client. It returns early on empty or offline batches, a null first message, a
 * two-minute window kept as a stored timestamp, or the foreground switch being enabled. After that
 * it checks that a courier exists, that the TTS config flag is set, and that the courier's
 * delivery type is in a configured list, and it logs which check stopped it.
 */
package com.sankuai.sailor.im;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.ForegroundSwitchManager;
import com.sankuai.sailor.homepage.util.VoiceUtils;
import com.sankuai.sailor.oversea.im.push.PushListCallback;
import com.sankuai.xm.im.message.bean.Message2;

import java.util.ArrayList;
import java.util.List;

public final class CourierNewMessageTtsListener implements PushListCallback {

    @Override
    public final void onResult(ArrayList arrayList, boolean isOffLineMsg) {
        if (!arrayList.isEmpty() && !isOffLineMsg) {
            Message2 lastMessage = (Message2) arrayList.get(0);
            if (lastMessage == null) {
                return;
            }
            long lastShowTime = CourierCipStorage.getInstance().getLong("last_show_im_new_message_tts_time");
            // announce at most once every two minutes
            if (System.currentTimeMillis() - lastShowTime < 2 * 60 * 1000) {
                return;
            }
            // When the foreground switch reports enabled, nothing is spoken and the timestamp is
            // left unchanged.
            if (ForegroundSwitchManager.getInstance().isEnabled()) {
                return;
            }
            CourierImManager.getInstance();

            CourierInfo courier = CourierManageModel.getInstance().getCourier();
            CourierConfig courierConfig = CourierConfig.getInstance();
            boolean playIMTTS = courierConfig.isPlayImTtsEnabled();
            // The list is read as doubles, so the int delivery type is cast to double before
            // contains; for type 2, the list must hold 2.0.
            List<Double> deliveryTypeList = (List<Double>) courierConfig.getValue("imDeliveryTypeList", List.class);

            if (courier == null) {
                SailorUtils.logWarnWithTag(CourierImManager.TAG, "CourierInfoBean is null");
            } else if (!playIMTTS) {
                SailorUtils.logInfoWithTag(CourierImManager.TAG, "playIMTTS is false");
            } else if (deliveryTypeList != null && deliveryTypeList.contains((double) courier.deliveryType)) {
                // The notice is translated by key, with the English sentence used when no
                // translation is returned.
                VoiceUtils.playVoiceWithTts(CourierImManager.getInstance().i18nClient.translateOrDefault("Keeta_D_Received_customer_fF0H", "You have received a new message from the customer"), null);
                // The timestamp is stored only after speech, so skipped messages do not restart
                // the two-minute window.
                CourierCipStorage.getInstance().put("last_show_im_new_message_tts_time", System.currentTimeMillis());
                SailorUtils.logInfoWithTag(CourierImManager.TAG, "playTTS success");
            } else {
                SailorUtils.logInfoWithTag(CourierImManager.TAG, "deliveryType doesn't match imDeliveryTypeList");
            }
        }
    }
}
