/*
 * Post-processes face-detector output in native code and converts each detected face into nested
 * maps. paramsCheck accepts four numbers (w, h, mat_w, mat_h) and a double[] or float[]
 * prediction. call chooses the matching native overload. parseFace turns the returned Facedetret
 * array into a list in which each face carries its confidence, five landmark points and a rect
 * made of two corner points. Null or empty native output yields null.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import android.util.ArrayMap;

import com.meituan.banma.matrix.imageop.imageop.Facedetret;
import com.meituan.banma.matrix.imageop.imageop.ImageOpNative;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * faceDetectPostProcess
 *
 * @param int: w
 * @param int: h
 * @param int: mat_w
 * @param int: mat_h
 * @param double[]/float[]: input
 * @return List<Map>
 */
public class FaceDetectPostProcess extends JavaInterface {
    @Override
    public String name() {
        return "faceDetectPostProcess";
    }

    @Override
    public Object defaultResult() {
        return null;
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        return params != null && params.length == 5
                && params[0] instanceof Number
                && params[1] instanceof Number
                && params[2] instanceof Number
                && params[3] instanceof Number
                && (params[4] instanceof double[] || params[4] instanceof float[]);
    }

    @Override
    public Object call(Object[] params) throws Exception {
        // All four sizes are truncated by intValue, so a width of 320.9 reaches native code as
        // 320.
        int w = ((Number) params[0]).intValue();
        int h = ((Number) params[1]).intValue();
        int mat_w = ((Number) params[2]).intValue();
        int mat_h = ((Number) params[3]).intValue();

        Object object = params[4];

        if (object instanceof double[]) {
            Facedetret[] res = ImageOpNative.native_fdetPostprocess(w, h, mat_w, mat_h, (double[]) object);
            return parseFace(res);
        }
        // A float[] goes to its own native overload, so the prediction is never widened or
        // narrowed in Java.
        if (object instanceof float[]) {
            Facedetret[] res = ImageOpNative.native_fdetPostprocess(w, h, mat_w, mat_h, (float[]) object);
            return parseFace(res);
        }
        // Reached only for an array type that paramsCheck rejects; returns null.
        return defaultResult();
    }



    /**
     * Returns null for both a null and a zero-length array, so an empty detection looks the same
     * as no result. Each face must carry at least five landmarks and a rect with pt1 and pt2;
     * landmarks beyond the fifth are dropped.
     */
    public List parseFace(Facedetret[] res){
        if(res == null||res.length == 0){
            return null;
        }
        List<Map<String, Object>> resMap = new ArrayList<>();
        for (int i = 0; i < res.length; i++) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("confidence", res[i].confidence);

            // The five landmarks are copied in index order 0 to 4. pt is reassigned to a fresh
            // ArrayMap before each one, so the list entries never share a map.
            List<Map<String, Object>> landmark = new ArrayList<>();
            Map<String, Object> pt = new ArrayMap<>();
            pt.put("x", res[i].landmark.get(0).x);
            pt.put("y", res[i].landmark.get(0).y);
            landmark.add(pt);

            pt = new ArrayMap<>();
            pt.put("x", res[i].landmark.get(1).x);
            pt.put("y", res[i].landmark.get(1).y);
            landmark.add(pt);

            pt = new ArrayMap<>();
            pt.put("x", res[i].landmark.get(2).x);
            pt.put("y", res[i].landmark.get(2).y);
            landmark.add(pt);

            pt = new ArrayMap<>();
            pt.put("x", res[i].landmark.get(3).x);
            pt.put("y", res[i].landmark.get(3).y);
            landmark.add(pt);

            pt = new ArrayMap<>();
            pt.put("x", res[i].landmark.get(4).x);
            pt.put("y", res[i].landmark.get(4).y);
            landmark.add(pt);

            map.put("landmark", landmark);

            // The rect is emitted as nested maps, pt1 and pt2 each holding x and y, stored under
            // the key rect apart from the landmark list.
            Map<String, Object> cropBox = new ArrayMap<>();
            Map<String, Object> point1 = new ArrayMap<>();
            point1.put("x", res[i].rect.pt1.x);
            point1.put("y", res[i].rect.pt1.y);
            cropBox.put("pt1", point1);
            Map<String, Object> point2 = new ArrayMap<>();
            point2.put("x", res[i].rect.pt2.x);
            point2.put("y", res[i].rect.pt2.y);
            cropBox.put("pt2", point2);

            map.put("rect", cropBox);
            resMap.add(map);
        }
        return resMap;
    }
}
