/*
 * Records whether the user's own voice is selected and which voice ID, both set by the
 * constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class SelectedVoiceNameInfo extends BaseBean {
    /**
     * 是否使用自己的语音
     */
    public boolean useSelfVoice;
    /**
     * 语音 ID
     */
    public String voiceId;

    public SelectedVoiceNameInfo(boolean useSelfVoice, String voiceId) {
        this.useSelfVoice = useSelfVoice;
        this.voiceId = voiceId;
    }
}
