/*
 * Collects the names of the device's regular codecs that match the requested direction (encoder or
 * decoder) and list the given MIME type as supported, in the order MediaCodecList reports them;
 * the list is empty when none match.
 */
package com.dianping.video.videofilter.transcoder.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;

public final class MediaCodecUtils {

    public static ArrayList findCodecNamesByType(String mimeType, boolean isEncoder) {
        ArrayList codecNameList = new ArrayList();
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();

        for (int i = 0; i < codecInfos.length; i++) {
            MediaCodecInfo mediaCodecInfo = codecInfos[i];
            if (isEncoder == mediaCodecInfo.isEncoder()) {
                String[] codec = mediaCodecInfo.getSupportedTypes();

                for (int j = 0; j < codec.length; j++) {
                    // The match is an exact, case-sensitive string comparison, so a null or
                    // differently cased MIME type finds nothing.
                    if (codec[j].equals(mimeType)) {
                        codecNameList.add(mediaCodecInfo.getName());
                        // Stops at the first matching type so that each codec name is added at
                        // most once.
                        break;
                    }
                }
            }
        }
        return codecNameList;
    }
}
