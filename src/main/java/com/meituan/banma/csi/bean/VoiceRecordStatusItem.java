/*
 * Tracks recording progress for one voice ID: an int status plus recorded and total text point
 * counts.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class VoiceRecordStatusItem extends BaseBean {
    public String voiceId;
    /**
     * 录制状态
     */
    public int status;
    /**
     * 当前已录文本点个数
     */
    public int hadRecordTextNum;
    /**
     * 总录制文本点个数
     */
    public int totalRecordTextNum;
}
