/*
 * Handles the compass-initialized event: it logs the event, converts the event value to its
 * dictionary's string form and stores that as the global compass value.
 */
package com.dianping.sdk.pike;

import com.meituan.passport.standard.utils.PassportUtils;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInitEventParams;

public final class PikeCompassInitListener implements I18nManager.CompassInitListener {

        @Override
        public final void onCompassInit(I18nCompassInitEventParams i18nCompassInitEventParams) {
            PassportUtils.pikeLog("PikeGlobal", "罗盘信息初始化");
            // A null value from the event makes this line throw.
            String value = i18nCompassInitEventParams.getValue().toDictionary().toString();
            PikeGlobal.setCompassValue(value);
        }
    
}
