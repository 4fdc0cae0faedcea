/*
 * Post-processes traffic-light detector output in native code and returns the native Detectbbox
 * unchanged, with no conversion to maps. paramsCheck takes nine numbers and then a double[] or
 * float[] prediction. call unpacks them by position, dispatches on the array element type, and
 * measures the native call with System.currentTimeMillis. It then reports the duration to
 * IotEngineMonitorNew under a fixed model name and the stage postProcess.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import com.meituan.banma.matrix.imageop.imageop.Detectbbox;
import com.meituan.banma.matrix.imageop.imageop.ImageOpNative;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;

/**
 * 红绿灯检测后处理算子
 *
 * int:input_w
 * float:score_thresh
 * float:nms_thresh
 * int:mat_w
 * int:mat_h
 * int:bbox_loc
 * int:obj_loc
 * int:cls_loc
 * int:pts_loc
 * double[]/float[]:predict
 */

public class TrafficLightDetectPostProcess extends JavaInterface {

    @Override
    public String name() {
        return "trafficLightDetectPostProcess";
    }

    @Override
    public boolean paramsCheck(Object[] objects) {
        // Requires exactly ten arguments, with indexes 0 to 8 any Number and index 9 a double[] or
        // float[]. Only types are checked, not values.
        return objects.length == 10 && objects[0] instanceof Number && objects[1] instanceof Number && objects[2] instanceof Number &&
                objects[3] instanceof Number &&
                objects[4] instanceof Number &&
                objects[5] instanceof Number &&
                objects[6] instanceof Number &&
                objects[7] instanceof Number &&
                objects[8] instanceof Number &&
                (objects[9] instanceof double[] || objects[9] instanceof float[]);
    }

    @Override
    public Object defaultResult() {
        return null;
    }

    @Override
    public Object call(Object[] objects) throws Exception {
        // Indexes 1 and 2 are read as float thresholds; the other seven numbers are truncated by
        // intValue, so a mat_w of 640.7 becomes 640.
        int input_w = ((Number) objects[0]).intValue();
        float score_thresh = ((Number) objects[1]).floatValue();
        float nms_thresh = ((Number) objects[2]).floatValue();
        int mat_w = ((Number) objects[3]).intValue();
        int mat_h = ((Number) objects[4]).intValue();
        int bbox_loc = ((Number) objects[5]).intValue();
        int obj_loc = ((Number) objects[6]).intValue();
        int cls_loc = ((Number) objects[7]).intValue();
        int pts_loc = ((Number) objects[8]).intValue();

        Object predict = objects[9];
        // Stays null when neither array branch runs, and that null is what the caller receives.
        Detectbbox result = null;

        // Only the native call is timed; the unpacking happens before start is taken.
        long start = System.currentTimeMillis();
        if (predict instanceof double[]) {
            result = ImageOpNative.native_trafficLightPostprocess(
                    input_w,
                    score_thresh,
                    nms_thresh,
                    mat_w,
                    mat_h,
                    bbox_loc,
                    obj_loc,
                    cls_loc,
                    pts_loc,
                    (double[]) predict
            );
        } else if (predict instanceof float[]) {
            result = ImageOpNative.native_trafficLightPostprocess(
                    input_w,
                    score_thresh,
                    nms_thresh,
                    mat_w,
                    mat_h,
                    bbox_loc,
                    obj_loc,
                    cls_loc,
                    pts_loc,
                    (float[]) predict
            );
        }
        long end = System.currentTimeMillis();
        // The duration is cast from long to int milliseconds before reporting; a start of 1000 and
        // an end of 1012 report 12.
        IotEngineMonitorNew.getInstance().reportPredictorTime("TRAFFIC_LIGHT_DETECT_traffic_light_detect.mnn", "postProcess", (int)(end - start));

        return result;
    }
}
