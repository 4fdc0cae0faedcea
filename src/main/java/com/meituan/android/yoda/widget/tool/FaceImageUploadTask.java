/*
 * Uploads one face image to an S3-style endpoint through the fragment kept by FragmentHolder,
 * trying a second time if the first upload fails. Many tasks share one results array and one
 * CountDownLatch. The finally block makes each run add exactly one result and count the latch down
 * once, even on early return or exception. A thread waiting on the latch therefore sees one entry
 * per finished task. Successful uploads also bump the holder's success counter when it has one.
 */
package com.meituan.android.yoda.widget.tool;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.yoda.bean.AESKeys;
import com.meituan.android.yoda.bean.S3Parameter;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.monitor.YodaLogger;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class FaceImageUploadTask implements Runnable {

    public final String objectKey;
    /**
     * Position of this image in its batch, written into the result so entries can be matched even
     * though tasks finish in any order.
     */
    public int index = 0;
    public final byte[] imageData;
    public final S3Parameter s3Param;
    public final AESKeys aesKeys;
    public final String token;
    public final JsonArray results;
    public final CountDownLatch latch;
    public final FaceDetectionSubFragment2.FragmentHolder fragmentHolder;

    public FaceImageUploadTask(final String objectKey, final int index, final byte[] imageData,
                        final S3Parameter s3Param, final AESKeys aesKeys, final CountDownLatch latch,
                        final JsonArray results, final String token,
                        final FaceDetectionSubFragment2.FragmentHolder fragmentHolder) {
        this.fragmentHolder = fragmentHolder;
        this.objectKey = objectKey;
        this.imageData = imageData;
        this.latch = latch;
        final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        this.s3Param = s3Param;
        this.aesKeys = aesKeys;
        this.results = results;
        this.index = index;
        this.token = token;
    }

    /**
     * Starts with the latch hash, so log lines from tasks in one batch share a prefix, followed by
     * this task's own hash.
     */
    public final String taskTag() {
        return latch.hashCode() + "_" + hashCode();
    }

    @Override
    public void run() {

        YodaLogger.logInfo("FaceImageUpload", "Upload image task: " + taskTag() + " start " + System.currentTimeMillis()
        );

        boolean success = false;
        int duration = 0;
        try {

            if (s3Param == null) {
                // This return still runs finally, which records status 0 and duration 0 and counts
                // the latch down.
                return;
            }

            Map<String, String> params = new HashMap<>();
            // Empty fields are left out; the key is dir joined to objectKey, e.g. "a/" and "b.jpg"
            // give "a/b.jpg".
            if (!TextUtils.isEmpty(s3Param.dir)) {
                params.put("key", s3Param.dir + objectKey);
            }
            if (!TextUtils.isEmpty(s3Param.accessid)) {
                params.put("AWSAccessKeyId", s3Param.accessid);
            }
            if (!TextUtils.isEmpty(s3Param.policy)) {
                params.put("policy", s3Param.policy);
            }
            if (!TextUtils.isEmpty(s3Param.signature)) {
                params.put("signature", s3Param.signature);
            }
            // The timing covers both attempts when a retry happens.
            long start = System.currentTimeMillis();
            final FaceDetectionSubFragment2.FragmentHolder holder = fragmentHolder;
            if (holder != null) {
                if (holder.getFragment() != null) {

                    // one retry when the first upload fails
                    success = holder.getFragment().uploadImage(s3Param.url, params, objectKey, imageData, aesKeys, token);
                    if (!success) {
                        success = holder.getFragment().uploadImage(s3Param.url, params, objectKey, imageData, aesKeys, token);
                    }
                }

                if (success && holder.getSuccessCount() != null) {
                    holder.getSuccessCount().incrementAndGet();
                }
            }

            // If an exception is thrown first, duration stays 0 in the result.
            duration = (int) (System.currentTimeMillis() - start);

            if (success) {
                YodaLogger.logInfo("FaceImageUpload", "Upload image task: " + taskTag() + " success " + System
                        .currentTimeMillis());
            } else {
                YodaLogger.logInfo("FaceImageUpload", "Upload image  task: " + taskTag() + " fail " + System
                        .currentTimeMillis());
            }
        } catch (Exception e) {
            // On exception a model-view statistics event goes out with the holder's value labels,
            // and the failure is logged.
            Statistics.getChannel("techportal").writeModelView(AppUtil.generatePageInfoKey(fragmentHolder.getFragment()),
                    "b_techportal_sftain21_mv", fragmentHolder.getValLab(), "c_qbkemhd7");
            YodaLogger.logInfo("FaceImageUpload", "Upload image  task: " + taskTag() + " Exception fail " + System
                    .currentTimeMillis() + " ,e:" + e.getMessage());
        } finally {
            // Result shape is index, status 1 for success or 0 otherwise, and duration in
            // milliseconds.
            JsonObject result = new JsonObject();
            result.addProperty("index", index);
            if (success) {
                result.addProperty("status", 1);
            } else {
                result.addProperty("status", 0);
            }
            result.addProperty("duration", duration);

            // Tasks add to the shared array at the same time, and Gson's JsonArray is not
            // synchronized.
            synchronized (results) {
                results.add(result);
            }
            // Counted down only after the result is added, so a waiter sees this entry.
            latch.countDown();
            YodaLogger.logInfo("FaceImageUpload", "Upload image task: " + taskTag() + " countDown " + System
                    .currentTimeMillis());
        }
    }
}
