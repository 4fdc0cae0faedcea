/*
 * Speaks text sent from Mach JS pages. play trims the input, logs and skips when nothing is left,
 * and otherwise passes the text to VoiceUtils.playVoiceWithTts. Exceptions are logged rather than
 * thrown back to JS.
 */
package com.sankuai.sailor.homepage.mach.module;

import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.homepage.util.VoiceUtils;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class TTSModule extends MPModule {

    private static final String TAG = "TTS";

    public TTSModule(MPContext mpContext) {
        super(mpContext);
    }

    /**
     * 播报接口
     * @param content 语音播报文案
     */
    @JSMethod(methodName = "play")
    public void play(String content) {
        try {
            String textToSpeak = normalizeText(content);
            if (TextUtils.isEmpty(textToSpeak)) {
                SailorUtils.logWarnWithTagCopy(TAG, "play skip: empty text");
                return;
            }
            VoiceUtils.playVoiceWithTts(textToSpeak, null);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, "play error", e);
        }
    }

    /**
     * Null, empty and whitespace-only input all become null. For example, " hi " becomes "hi", and
     * "   " is skipped by play.
     */
    private String normalizeText(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String value = content.trim();
        return TextUtils.isEmpty(value) ? null : value;
    }

}
