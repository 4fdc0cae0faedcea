/*
 * Groups per-voice recording status items in a list, null until assigned.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.List;

public class VoiceRecordStatusData extends BaseBean {
    public List<VoiceRecordStatusItem> voiceStatus;
}
