/*
 * Holds the state of one transcode job: the source video's size, rotation and bitrate, the wanted
 * output size, whether only compression is asked for, the target path, a format strategy,
 * per-section filter data and a feedback result object. toString prints these fields among many
 * fixed values, such as zero clip bounds, false flags, quoted nulls, and a longitude of 181.0 with
 * a latitude of 91.0.
 */
package com.dianping.video.model;

import com.dianping.video.videofilter.transcoder.format.FormatStrategy;

import java.util.ArrayList;

public final class TranscodeVideoModel {

    public int originVideoWidth;
    public int originVideoHeight;
    /**
     * Starts at -1, not 0, so a model whose rotation was never set can be told apart from one
     * rotated 0 degrees.
     */
    public int rotationDegree = -1;
    public int originVideoBitrate;
    public int outputVideoWidth;
    public int outputVideoHeight;
    public boolean isOnlyCompress;
    public String targetVideoPath;
    public FormatStrategy formatStrategy; // 指定转码输出视频的信息
    /**
     * Created empty with the model and never replaced, so entries are added to this list; toString
     * prints it through ArrayList's own toString.
     */
    public final ArrayList<PlaceholderInfo> sectionFilterDatas = new ArrayList<>();
    /**
     * Also built with the model and final, so every holder of this model reaches the same result
     * object.
     */
    public final AppUtils2 feedbackResult = new AppUtils2();
    /**
     * Final at 1.0, so every model carries and prints the same ratio.
     */
    public final double highProfileBitrateRatio = 1.0;

    @Override
    public String toString() {
        // Plain concatenation means a null targetVideoPath or formatStrategy prints as null, while
        // the quoted entries for the other paths always read 'null' with quotes.
        return "TranscodeVideoModel{" +
                "originVideoBitrate=" + originVideoBitrate +
                ", rotationDegree=" + rotationDegree +
                ", mixType=0" +
                ", originVideoWidth=" + originVideoWidth +
                ", originVideoHeight=" + originVideoHeight +
                ", outputVideoWidth=" + outputVideoWidth +
                ", outputVideoHeight=" + outputVideoHeight +
                ", clipVideoStart=0" +
                ", clipVideoEnd=0" +
                ", iFrameInternal=0" +
                ", leftMargin=0.0" +
                ", rightMargin=0.0" +
                ", topMargin=0.0" +
                ", bottomMargin=0.0" +
                ", bgmVolume=0.0" +
                ", originVideoVolume=0.0" +
                ", longitude=181.0" +
                ", latitude=91.0" +
                ", isSquare=false" +
                ", isW3H4=false" +
                ", isW4H3=false" +
                ", isOnlyCompress=" + isOnlyCompress +
                ", isInsertIFrame=false" +
                ", clipSize=false" +
                ", needProcessAudio=false" +
                ", needProcessVideo=true" +
                ", enableTranscodeBySoftWare=false" +
                ", disableTranscodedByHardWare=false" +
                ", needCollectVideoInfo=false" +
                ", clipVideoExactly=false" +
                ", readCoverFromGpu=false" +
                ", stickerKeeping=false" +
                ", interruptProcessing=false" +
                ", retryTranscode=false" +
                ", targetVideoCoverPath='" + null + '\'' +
                ", originVideoPath='" + null + '\'' +
                ", targetVideoPath='" + targetVideoPath + '\'' +
                ", originAudioPath='" + null + '\'' +
                ", isOriginAudioTemporary=false" +
                ", originAudioPcmPath='" + null + '\'' +
                ", originAudioAacPath='" + null + '\'' +
                ", originAudioPcmCachePath='" + null + '\'' +
                ", videoDecoderName='" + null + '\'' +
                ", videoEncoderName='" + null + '\'' +
                ", isEncoderProfileHigh=false" +
                ", minVideoBitrate=0" +
                ", formatStrategy=" + formatStrategy +
                ", sectionFilterDatas=" + sectionFilterDatas +
                ", renderFilterInfos=" + null +
                ", gpuImageFilterGroup=" + null +
                ", renderStrategyMode=" + null +
                ", videoInfos=" + null +
                ", feedbackResult=" + feedbackResult +
                ", highProfileBitrateRatio=" + highProfileBitrateRatio +
                ", targetVideoBitrate=0" +
                ", isEncoderByHevc=false" +
                '}';
    }
}
