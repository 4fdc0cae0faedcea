/*
 * Holds a voice-call message: an int type plus nested data with a call result code and a duration.
 */
package com.sankuai.sailor.oversea.im.ui.adapter.bean;

import androidx.annotation.Keep;

@Keep
public class VoiceCallMessageBean {
    public int type;
    public VoiceCallData data;

    @Keep
    public static class VoiceCallData {
        public int appCallResult;
        public long duration;
    }
}
