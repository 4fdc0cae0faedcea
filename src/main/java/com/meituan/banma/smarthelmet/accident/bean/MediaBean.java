/*
 * Carries an accident media record: timing, duration and occlusion flags for a video and a photo
 * captured before and after the accident, plus local file paths and the upload key. parse flattens
 * only the reportable fields into a map, so local paths never enter that map.
 */
package com.meituan.banma.smarthelmet.accident.bean;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaBean extends BaseBean {
    public long frontVideoStartTime; //事故前录制视频起始时间
    public long frontVideoEndTime; //事故前录制视频结束时间
    public int frontVideoDuration;//事故前录制视频时长
    public int frontVideoCovered;   //事故前录制视频是否被遮挡
    public long frontPicTime;    //事故发生前拍照时间戳
    public int frontPicCovered;   //事故发生前拍照是否被遮挡

    public long rearVideoStartTime; //事故发生后录制视频起始时间
    public long rearVideoEndTime; //事故发生后视频结束录制时间
    public int rearVideoDuration;//事故后录制视频时长
    public int rearVideoCovered;   //事故后录制视频是否被遮挡
    public long rearPicTime;    //事故发生后拍照时间戳
    public int rearPicCovered;   //事故发生后拍照是否被遮挡


    public String s3Key;    //上传后的文件key

    /**
     * The local paths default to empty strings rather than null, so a capture that was never set
     * has an empty path.
     */
    public String frontVideoFilePath = ""; //事故发生前录制视频本地路径
    public String frontPicFilePath = ""; //事故发生前拍照本地路径
    public String rearVideoFilePath = ""; //事故发生后录制视频本地路径
    public String rearPicFilePath = ""; //事故发生后拍照本地路径

    /**
     * filePathList starts as an empty list and is not included in parse's output.
     */
    public List<String> filePathList = new ArrayList<>();


    /**
     * Returns a raw Map of boxed values keyed by field name, holding only s3Key and the timing and
     * coverage fields. A null data throws NullPointerException on the first field read.
     */
    public static Map parse(MediaBean data) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("s3Key", data.s3Key);
        map.put("frontVideoStartTime", data.frontVideoStartTime);
        map.put("frontVideoEndTime", data.frontVideoEndTime);
        map.put("frontVideoDuration", data.frontVideoDuration);
        map.put("frontVideoCovered", data.frontVideoCovered);
        map.put("frontPicTime", data.frontPicTime);
        map.put("frontPicCovered", data.frontPicCovered);

        map.put("rearVideoStartTime", data.rearVideoStartTime);
        map.put("rearVideoEndTime", data.rearVideoEndTime);
        map.put("rearVideoDuration", data.rearVideoDuration);
        map.put("rearVideoCovered", data.rearVideoCovered);
        map.put("rearPicTime", data.rearPicTime);
        map.put("rearPicCovered", data.rearPicCovered);
        return map;
    }
}
