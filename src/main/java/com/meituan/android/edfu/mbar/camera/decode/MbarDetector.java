/*
 * Wraps a native barcode detector behind a handle that initDetector or initNativeHandle creates.
 * decode returns one string after majority voting over several frames, and decodeMulti returns
 * result objects, with the same voting for a single code. Before each decode the shared ROI is
 * mapped to the frame's orientation and the tracker is given the frame size, so computeScore can
 * score the latest native detection. Native calls are guarded by a non-zero handle, and most
 * failures are logged and turned into a neutral value.
 */
package com.meituan.android.edfu.mbar.camera.decode;

import android.graphics.RectF;
import android.text.TextUtils;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.mbar.jni.JNIMbarDetect;
import com.meituan.android.edfu.mbar.util.MbarLog;
import com.meituan.android.edfu.mbar.util.ModelConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MbarDetector {
    /**
     * Shared by every instance: a normalized rectangle in 0..1 units that applyRoi rotates for
     * each frame; null leaves the native ROI as it was.
     */
    public static RectF roi;
    public final FocusStabilityTracker tracker = new FocusStabilityTracker();
    /**
     * 0 means no native object exists, either because none was created or because finalize freed
     * it.
     */
    public long nativeHandle = 0;
    public boolean modelLoaded = false;
    public boolean initialized = false;
    public int scanFormat = 0;

    /**
     * Votes needed before a result is released; it is forced odd before each tally, so 4 becomes
     * 5.
     */
    public int decodeRounds = 3;
    /**
     * Per-string vote counts for decodeStable; decodeAll keeps its own tally in resultCounts, so
     * the two paths never share votes.
     */
    public final HashMap decodeResults = new HashMap();
    public final HashMap resultCounts = new HashMap();
    /**
     * Single-code result from decodeAll's latest voting frame, reused as the returned object when
     * the vote completes.
     */
    public MBarResult lastResult;
    /**
     * Stays -2 until loadModel reports; 0 means the model is loaded and enables the model path and
     * getBrightness.
     */
    public int loadStatus = -2;

    public final void initDetector() {
        // Clears the tracker's stable window so scoring restarts after initialization.
        tracker.resetStableTime();
        try {
            // An existing handle is reused, and only the scan format and model are set again.
            if (nativeHandle == 0) {
                nativeHandle = JNIMbarDetect.objInit();
            }
            JNIMbarDetect.setScanFormat(nativeHandle, com.android.meituan.multiprocess.FileUtils2.retryCount);
            scanFormat = com.android.meituan.multiprocess.FileUtils2.retryCount;
            loadStatus = JNIMbarDetect.loadModel(nativeHandle, ModelConfig.model);
            initialized = true;
        } catch (Throwable th) {
            MbarLog.getInstance().logError("detector", th.getMessage());
        }
        // If objInit or loadModel throws, loadStatus keeps its earlier value and so does
        // modelLoaded.
        if (loadStatus == 0) {
            modelLoaded = true;
        }
    }

    public final void initNativeHandle() {
        try {
            // Creates a handle without loading a model, so loadStatus is untouched and decoding
            // runs without the model path unless a model was loaded before.
            nativeHandle = JNIMbarDetect.objInit();
            JNIMbarDetect.setScanFormat(nativeHandle, com.android.meituan.multiprocess.FileUtils2.retryCount);
            scanFormat = com.android.meituan.multiprocess.FileUtils2.retryCount;
            initialized = true;
        } catch (Throwable th) {
            MbarLog.getInstance().logError("detector", th.getMessage());
        }
    }

    public final boolean isLoaded() {
        return loadStatus == 0;
    }

    public final float computeScore() {
        float noScore = -1.0f;
        try {
            if (nativeHandle != 0) {
                float[] detectResult = JNIMbarDetect.getDetectResult(nativeHandle);
                // Returns -1 when there is no handle, no result or an exception; otherwise it
                // returns the tracker's ratio, which is itself -1 until its timing and clarity
                // rules pass.
                return detectResult == null ? noScore : tracker.evaluateFrame(detectResult);
            }
            return noScore;
        } catch (Throwable th) {
            MbarLog.getInstance().logError("detector", th.getMessage());
            th.toString();
            return noScore;
        }
    }

    public final List<MBarResult> decodeMulti(RawImage image) {
        ArrayList arrayList = new ArrayList();
        tracker.setSize(image.m_nImgWidth, image.m_nImgHeight);
        applyRoi(roi, image);
        // Both branches decode the same way and differ only in the modelDetect flag they record.
        if (loadStatus == 0 && nativeHandle != 0) {
            MbarLog.modelDetect = true;
            return decodeAll(image);
        } else if (nativeHandle != 0) {
            MbarLog.modelDetect = false;
            return decodeAll(image);
        } else {
            return arrayList;
        }
    }

    public final String decode(RawImage image) {
        tracker.setSize(image.m_nImgWidth, image.m_nImgHeight);
        applyRoi(roi, image);
        if (loadStatus == 0 && nativeHandle != 0) {
            MbarLog.modelDetect = true;
            return decodeStable(image);
        } else if (nativeHandle != 0) {
            MbarLog.modelDetect = false;
            return decodeStable(image);
        } else {
            return null;
        }
    }

    public final String decodeStable(RawImage image) {
        String decoded = null;
        try {
            // The scan format is pushed again only if FileUtils2.retryCount changed since it was
            // last sent, while the scan priority is sent on every frame.
            if (scanFormat != com.android.meituan.multiprocess.FileUtils2.retryCount) {
                JNIMbarDetect.setScanFormat(nativeHandle, com.android.meituan.multiprocess.FileUtils2.retryCount);
                scanFormat = com.android.meituan.multiprocess.FileUtils2.retryCount;
            }
            JNIMbarDetect.setScanPriority(nativeHandle, com.android.meituan.multiprocess.FileUtils2.failureCount);
        } catch (Throwable th) {
            MbarLog.getInstance().logError("detector", th.getMessage());
        }
        try {
            // The buffer must be exactly width*height*3/2 bytes, e.g. 640x480 needs 460800;
            // otherwise null returns before voting, so the frame casts no vote.
            if (image.m_jDataObj.length != image.m_nImgWidth * image.m_nImgHeight * 3 / 2) {
                return null;
            }
            System.currentTimeMillis();
            decoded = JNIMbarDetect.detect(nativeHandle, image.m_jDataObj, image.m_nImgWidth, image.m_nImgHeight, image.m_nStride, image.m_nOrientation, image.m_imageFormat, image.mMirror);
            if (!TextUtils.isEmpty(decoded)) {
                System.currentTimeMillis();
            }
        } catch (Throwable th2) {
            MbarLog.getInstance().logError("detector", th2.getMessage());
            th2.toString();
        }
        // Code types 64, 57 and 0 bypass voting and return this frame's string directly; a failed
        // getCodeType gives -1, which goes on to voting.
        if (getCodeType() == 64 || getCodeType() == 57 || getCodeType() == 0) {
            return decoded;
        }
        // collect results over an odd number of frames and return the most frequent one
        if (decodeRounds % 2 == 0) {
            decodeRounds++;
        }
        int votes = 0;
        for (Map.Entry next : (Set<Map.Entry>) decodeResults.entrySet()) {
            votes += (Integer) next.getValue();
        }
        // Once the tally reaches decodeRounds, the highest count wins, with the first seen in
        // HashMap order taking a tie. The tally is then cleared and this frame's string is
        // dropped; e.g. A, A, B, then any fourth frame returns A.
        if (votes >= decodeRounds) {
            String winner = null;
            int maxVotes = -1;
            for (Map.Entry next2 : (Set<Map.Entry>) decodeResults.entrySet()) {
                if ((Integer) next2.getValue() > maxVotes) {
                    maxVotes = (Integer) next2.getValue();
                    winner = (String) next2.getKey();
                }
            }
            decodeResults.clear();
            return winner;
        } else if (decoded == null || decoded.isEmpty()) {
            return null;
        } else {
            if (decodeResults.get(decoded) == null) {
                decodeResults.put(decoded, 1);
                return null;
            }
            decodeResults.put(decoded, (Integer) decodeResults.get(decoded) + 1);
            return null;
        }
    }

    public final List<MBarResult> decodeAll(RawImage image) {
        List<MBarResult> list = new ArrayList<MBarResult>();
        try {
            // Format-setup failures are ignored here, whereas decodeStable logs them.
            if (scanFormat != com.android.meituan.multiprocess.FileUtils2.retryCount) {
                JNIMbarDetect.setScanFormat(nativeHandle, com.android.meituan.multiprocess.FileUtils2.retryCount);
                scanFormat = com.android.meituan.multiprocess.FileUtils2.retryCount;
            }
            JNIMbarDetect.setScanPriority(nativeHandle, com.android.meituan.multiprocess.FileUtils2.failureCount);
        } catch (Throwable ignored) {
        }
        if (image.m_jDataObj.length != image.m_nImgWidth * image.m_nImgHeight * 3 / 2) {
            // A wrong buffer size returns null rather than an empty list, so callers must check
            // for null.
            return null;
        } else {
            try {
                // If detection throws, list keeps the empty list created above.
                list = JNIMbarDetect.multiCodeDetect(nativeHandle, image.m_jDataObj, image.m_nImgWidth, image.m_nImgHeight, image.m_nStride, image.m_nOrientation, image.m_imageFormat, image.mMirror, com.android.meituan.multiprocess.FileUtils2.maxRetries);
            } catch (Throwable th) {
                th.getMessage();
                MbarLog.getInstance().logError("detector", th.getMessage());
            }
            MbarLog.modelDetect = loadStatus == 0;
            List<MBarResult> list2 = new ArrayList<MBarResult>();
            // Voting applies only to exactly one result whose type is not 64 or 57, and type 0
            // returns at once; several results, or those types, come back unvoted.
            if (list != null && list.size() == 1 && (int) list.get(0).type != 64 && (int) (list.get(0)).type != 57) {
                if ((int) (list.get(0)).type == 0) {
                    return list;
                }

                // a single code is voted on over several frames, like in decodeStable
                if (decodeRounds % 2 == 0) {
                    decodeRounds++;
                }
                int votes = 0;
                for (Map.Entry next : (Set<Map.Entry>) resultCounts.entrySet()) {
                    votes += (Integer) next.getValue();
                }
                // When enough votes are in, the winning string is written into lastResult, an
                // object from an earlier frame, and that object is returned alone; the current
                // frame's result is dropped.
                if (votes >= decodeRounds) {
                    String winner = null;
                    int maxVotes = -1;
                    for (Map.Entry next2 : (Set<Map.Entry>) resultCounts.entrySet()) {
                        if ((Integer) next2.getValue() > maxVotes) {
                            maxVotes = (Integer) next2.getValue();
                            winner = (String) next2.getKey();
                        }
                    }
                    resultCounts.clear();
                    if (lastResult != null) {
                        lastResult.result = winner;
                        list2.add(lastResult);
                    }
                } else {
                    // Below the threshold, this frame's result is remembered and counted under its
                    // result string, and an empty list is returned.
                    MBarResult mBarResult = list.get(0);
                    if (mBarResult != null) {
                        lastResult = mBarResult;
                        if (resultCounts.get(mBarResult.result) == null) {
                            resultCounts.put(mBarResult.result, 1);
                        } else {
                            resultCounts.put(mBarResult.result, (Integer) resultCounts.get(mBarResult.result) + 1);
                        }
                    }
                }
                return list2;
            }
            return list;
        }
    }

    public final int getCodeType() {
        if (nativeHandle != 0) {
            try {
                // Reads index 6 of the raw result, the sixth float of the first code, which
                // FocusStabilityTracker does not read; a null or short array lands in the catch
                // and gives -1.
                return (int) JNIMbarDetect.getDetectResult(nativeHandle)[6];
            } catch (Throwable th) {
            }
        }
        return -1;
    }

    public final float getCodeClarity() {
        try {
            if (nativeHandle != 0) {
                // The native call takes no handle, and the handle check only gates it; 0 comes
                // back when there is no handle or the call fails.
                return JNIMbarDetect.getCodeClarity();
            }
        } catch (Throwable th) {
            MbarLog.getInstance().logError("detector", th.getMessage());
        }
        return 0.0f;
    }

    public final float getBrightness() {
        // Needs a loaded model and returns -1 otherwise or on failure.
        if (loadStatus == 0 && nativeHandle != 0) {
            try {
                System.currentTimeMillis();
                float codeBrightness = JNIMbarDetect.getCodeBrightness(nativeHandle);
                System.currentTimeMillis();
                return codeBrightness;
            } catch (Throwable th) {
                MbarLog.getInstance().logError("detector", th.getMessage());
            }
        }
        return -1.0f;
    }

    public final int getAverageDecodeTime() {
        // Returns 0 without a handle, and native exceptions are not caught here.
        return nativeHandle != 0 ? JNIMbarDetect.getAverageDecodeTime(nativeHandle) : 0;
    }

    public final int getAverageDetectTime() {
        return nativeHandle != 0 ? JNIMbarDetect.getAverageDetectTime(nativeHandle) : 0;
    }

    public final float[] getRawResult() {
        if (nativeHandle != 0) {
            try {
                return JNIMbarDetect.getDetectResult(nativeHandle);
            } catch (Throwable th2) {
                th2.toString();
                MbarLog.getInstance().logError("detector", th2.getMessage());
            }
        }
        return null;
    }

    public final void resetTracker() {
        tracker.reset();
    }

    @Override
    public final void finalize() throws Throwable {
        // Frees the native object at most once: the handle is zeroed even if objFree throws, so a
        // repeat call makes no native call.
        if (nativeHandle != 0) {
            try {
                JNIMbarDetect.objFree(nativeHandle);
            } catch (Throwable th) {
                th.toString();
                MbarLog.getInstance().logError("detector", th.getMessage());
            }
            nativeHandle = 0L;
            modelLoaded = false;
            initialized = false;
            lastResult = null;
        }
        super.finalize();
    }

    public final void applyRoi(RectF rectF, RawImage image) {
        float left, top, width, height;
        if (rectF != null) {
            // Rotates the normalized ROI into the frame's orientation; e.g. at 90, left 0.1, top
            // 0.2, width 0.5, height 0.3 becomes left 0.5, top 0.1, width 0.3, height 0.5.
            if (image.m_nOrientation % 360 == 270) {
                left = rectF.top;
                top = 1.0f - rectF.left - rectF.width();
                width = rectF.height();
                height = rectF.width();
            } else if (image.m_nOrientation % 360 == 180) {
                left = 1.0f - rectF.left - rectF.width();
                top = 1.0f - rectF.top - rectF.height();
                width = rectF.width();
                height = rectF.height();
            } else if (image.m_nOrientation % 360 == 90) {
                left = 1.0f - rectF.top - rectF.height();
                top = rectF.left;
                width = rectF.height();
                height = rectF.width();
            } else if (image.m_nOrientation % 360 != 0) {
                return;
            } else {
                left = rectF.left;
                top = rectF.top;
                width = rectF.width();
                height = rectF.height();
            }
            try {
                if (nativeHandle != 0) {
                    JNIMbarDetect.setScanROI(nativeHandle, left, top, width, height);
                }
            } catch (Throwable th) {
                MbarLog.getInstance().logError("detector", th.getMessage());
                th.toString();
            }
        }
    }
}
