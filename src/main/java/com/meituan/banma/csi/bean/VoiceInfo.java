/*
 * Wraps a single sound ID string passed to the constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class VoiceInfo extends BaseBean {
    public String soundId;

    public VoiceInfo(String soundId) {
        this.soundId = soundId;
    }
}
