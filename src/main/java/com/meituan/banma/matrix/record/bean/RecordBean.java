/*
 * Data holder for one recording: session identifiers, output path, scene, begin and end times,
 * limits, sampling rate, per-frame timestamps, and two untyped extra payloads.
 */
package com.meituan.banma.matrix.record.bean;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.List;

public class RecordBean extends BaseBean {
    public String sceneToken;
    public String sessionId;
    public String path;
    public String scene;
    public long beginTime;
    public long endTime;
    public int maxDuration;
    public int position; // 触发位置
    public int recordSample; // 录制频率，如5，代表5帧录1帧
    public List<Long> timeList; // 每一帧的时间点，包含开始时间与结束时间
    public Object beginExt; // begin字段
    public Object endExt; // end字段

}
