/*
 * Describes one recorded audio clip: its start and end times, its duration, and the storage key
 * assigned after upload.
 */
package com.meituan.banma.smarthelmet.accident.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class AudioBean extends BaseBean {
    public long audioStartTime; //录制音频起始时间
    public long audioEndTime;  //录制音频结束时间
    public int audioDuration; //音频时长
    public String s3Key;  //录制文件上传后的key
}
