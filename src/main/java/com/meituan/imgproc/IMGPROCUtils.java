/*
 * Bridges Java callers to a native image library: the static block loads it, getInstance hands out
 * one shared object and passes the caller's context to MonitorReporter, and the native methods
 * take and return plain arrays. Each *Buffer method pulls the backing array out of a heap
 * ByteBuffer and calls the native whose name it repeats without "Buffer". It then wraps the
 * returned array in a new buffer and reports the elapsed milliseconds to MonitorReporter under
 * that native's name. Natives called directly, convertImage and shrinkImage included, are not
 * timed by this class, and the only shared state is the static instance plus the MonitorReporter
 * singleton.
 */
package com.meituan.imgproc;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class IMGPROCUtils{

    /**
     * Filled by getInstance on its first call; being public, it reads null until then, and code
     * that reads it directly skips the MonitorReporter setup.
     */
    public static IMGPROCUtils instance = null;

    static {
        // Runs once, when the class is first initialized. Any Throwable, including
        // UnsatisfiedLinkError, is logged and not rethrown. The class therefore loads even without the library,
        // and each native method then throws UnsatisfiedLinkError when first called.
        try {
            System.loadLibrary("IMGPROCUtils");
        } catch (Throwable ex) {
            Log.e("IMGPROCUtils", "Failed to load native library IMGPROCUtils", ex);
        }
    }

    /**
     * The first null check avoids the lock once the object exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance, and later calls get the
     * stored object.
     */
    public static IMGPROCUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (IMGPROCUtils.class) {
                if (instance == null) {
                    instance = new IMGPROCUtils();
                }
            }
        }
        // Runs outside the lock on every call, not just the first, so each caller's context is
        // handed to MonitorReporter even when the instance already existed; the context itself is
        // not kept here.
        MonitorReporter.getInstance().init(context);
        return instance;
    }

    /**
     * No wrapper below calls matchImageGray, so its run time is not reported to MonitorReporter;
     * it is also the only native here that returns int[].
     */
    public native int[] matchImageGray(byte[] templateData, int templateW, int templateH, byte[] sourceData, int sourceW, int sourceH, int loopStep, float maskAreaThreshold, int sampleStep, float STEP, float RADIUS, float maxFailRate, int maxNMSNum);

    /**
     * Returns its float[] straight to the caller with no Buffer wrapper or timing; size is a
     * separate argument, not read from the array lengths.
     */
    public native float[] getAffineMatrix(float[] sourceLandmarks, float[] targetLandmarks, int size);

    /**
     * Takes only scalar arguments, so unlike the wrapped natives it needs no array-backed input.
     */
    public native float[] getRotationMatrix(float x, float y, float theta, float s);

    /**
     * Reached through subMeanMulScaleBuffer, the one wrapper that returns a FloatBuffer, because
     * this native returns float[] rather than byte[].
     */
    public native float[] subMeanMulScale(byte[] data, int h, int w, int c, float[] mean, float[] scale, int layout);

    /**
     * Called directly with no wrapper, so geneGridAnchors is not timed; all its arrays come from
     * the caller as plain Java arrays.
     */
    public native float[] geneGridAnchors(int[] featureShape, int maxRatio, float[] minSizes, float[] maxSizes, int minRatioLowerBound, int minRatioUpperBound);

    /**
     * Like geneGridAnchors, singleClassDetectionNMS has no wrapper; size is passed separately from
     * dets and depth.
     */
    public native float[] singleClassDetectionNMS(float[] dets, float[] depth, int size, float confidence, float iouTh);

    /**
     * The useTime flag goes to native code only; this class records no time for
     * detectionOutputToBBox, since no wrapper calls it.
     */
    public native float[] detectionOutputToBBox(float[] loc, float[] conf, float[] proi, float[] landmark, int[] size, float varianc, boolean useTime);

    // resize method
    public native byte[] resizeNV12(byte[] data, int inputH, int inputW, int targetH, int targetW, int intputStrideX, int inputStridey, int inputStartX, int inputStartY, int inputEndX, int inputEndY, int targetStrideX, int targetStrideY, int targetStartX, int targetStartY, int scaleMode);

    /**
     * resizeNV21Buffer calls this with the same parameters in the same order, so the two lists
     * must change together.
     */
    public native byte[] resizeNV21(byte[] data, int inputH, int inputW, int targetH, int targetW, int intputStrideX, int inputStridey, int inputStartX, int inputStartY, int inputEndX, int inputEndY, int targetStrideX, int targetStrideY, int targetStartX, int targetStartY, int scaleMode);

    /**
     * Reached through resizeRGBBuffer, which times it under the key resizeRGB.
     */
    public native byte[] resizeRGB(byte[] data, int inputH, int inputW, int targetH, int targetW, int intputStrideX, int inputStridey, int inputStartX, int inputStartY, int inputEndX, int inputEndY, int targetStrideX, int targetStrideY, int targetStartX, int targetStartY, int scaleMode);

    /**
     * Reached through resizeBGRBuffer; the key it records is resizeBGR.
     */
    public native byte[] resizeBGR(byte[] data, int inputH, int inputW, int targetH, int targetW, int intputStrideX, int inputStridey, int inputStartX, int inputStartY, int inputEndX, int inputEndY, int targetStrideX, int targetStrideY, int targetStartX, int targetStartY, int scaleMode);

    /**
     * resizeRGBABuffer forwards every argument unchanged, including scaleMode, which Java never
     * checks.
     */
    public native byte[] resizeRGBA(byte[] data, int inputH, int inputW, int targetH, int targetW, int intputStrideX, int inputStridey, int inputStartX, int inputStartY, int inputEndX, int inputEndY, int targetStrideX, int targetStrideY, int targetStartX, int targetStartY, int scaleMode);

    /**
     * resizeGrayBuffer times this under resizeGray; the Java side checks none of the sizes or
     * strides before the call.
     */
    public native byte[] resizeGray(byte[] data, int inputH, int inputW, int targetH, int targetW, int intputStrideX, int inputStridey, int inputStartX, int inputStartY, int inputEndX, int inputEndY, int targetStrideX, int targetStrideY, int targetStartX, int targetStartY, int scaleMode);

    /** Converts a YUV frame to RGB. */
    public native ByteBuffer convertImage(ByteBuffer yuv, int width, int height);

    /** Shrinks an encoded frame for upload. */
    public native ByteBuffer shrinkImage(ByteBuffer image, int width, int height);

    /**
     * Unlike the per-format resize natives, this one takes channel and interpolation; resizeBuffer
     * forwards both and records the time under resize.
     */
    public native byte[] resize(byte[] data, int inputH, int inputW, int targetH, int targetW, int channel, int intputStrideX, int inputStridey, int inputStartX, int inputStartY, int inputEndX, int inputEndY, int targetStrideX, int targetStrideY, int targetStartX, int targetStartY, int interpolation);

    /**
     * The only native here that takes an output array as well as an input; resizeAreaBuffer
     * supplies it from outputByteBuffer.array() and wraps whatever comes back.
     */
    public native byte[] resizeArea(byte[] in, int inputH, int inputW, byte[] out, int outputH, int outputW, int channel, int inputStrideX, int inputStrideY, int inputStartX, int inputStartY, int inputEndX, int inputEndY, int outputStrideX, int outputStrideY, int outputStartX, int outputStartY, int interpolation);

    // color format change
    public native byte[] NV12ToRGB(byte[] data, int h, int w);

    /**
     * The color natives from here through RGBToGray all take the data with h before w, and each
     * has a *Buffer wrapper that keeps that order.
     */
    public native byte[] NV12ToBGR(byte[] data, int h, int w);

    public native byte[] NV21ToRGB(byte[] data, int h, int w);

    public native byte[] NV21ToBGR(byte[] data, int h, int w);

    public native byte[] BGRToRGB(byte[] data, int h, int w);

    public native byte[] BGRToNV12(byte[] data, int h, int w);

    public native byte[] BGRToNV21(byte[] data, int h, int w);

    /**
     * BGRToNV21NCNN has the same signature as BGRToNV21, but its wrapper records it under its own
     * key, so the two are timed apart.
     */
    public native byte[] BGRToNV21NCNN(byte[] data, int h, int w);

    public native byte[] BGRToRGBA(byte[] data, int h, int w);

    public native byte[] RGBToNV12(byte[] data, int h, int w);

    public native byte[] RGBToNV21(byte[] data, int h, int w);

    public native byte[] RGBToBGR(byte[] data, int h, int w);

    public native byte[] RGBToRGBA(byte[] data, int h, int w);

    public native byte[] RGBAToNV12(byte[] data, int h, int w);

    public native byte[] RGBAToNV21(byte[] data, int h, int w);

    public native byte[] RGBAToRGB(byte[] data, int h, int w);

    public native byte[] RGBAToBGR(byte[] data, int h, int w);

    public native byte[] RGBAToGray(byte[] data, int h, int w);

    public native byte[] BGRToGray(byte[] data, int h, int w);

    public native byte[] RGBToGray(byte[] data, int h, int w);

    /**
     * borderType is a byte while borderValue is an int; copyMakeBorderBuffer passes both through
     * as given.
     */
    public native byte[] copyMakeBorder(byte[] data, int h, int w, int top, int bottom, int left, int right, int borderValue, byte borderType);

    // rotate
    public native byte[] rotate(byte[] data, int h, int w, int angle, int scale, int leftPaddingi, int rightPadding, int strideX, int strideY);

    /**
     * The per-format rotate natives take one padding value, while rotate takes leftPaddingi,
     * rightPadding and strides; each has its own wrapper and timing key.
     */
    public native byte[] rotateBGR(byte[] data, int h, int w, int angle, int scale, int padding);

    public native byte[] rotateRGB(byte[] data, int h, int w, int angle, int scale, int padding);

    public native byte[] rotateRGBA(byte[] data, int h, int w, int angle, int scale, int padding);

    public native byte[] rotateGray(byte[] data, int h, int w, int angle, int scale, int padding);

    // warp affine transformer
    public native byte[] wrapAffine(byte[] data, int h, int w, int scale, int strideX, int strideY, float M[], int startX, int startY, int endX, int endY);


    /**
     * Times one call to resizeNV12 on the backing array of data. data.array() returns the whole
     * backing array and ignores position, limit and arrayOffset: for a buffer sliced at offset 8
     * from a 32-byte array, the native still receives all 32 bytes from index 0. A direct or
     * read-only buffer makes array() throw before the native runs.
     */
    public final ByteBuffer resizeNV12Buffer(ByteBuffer data, int inputH, int inputW,
                                       int targetH, int targetW,
                                       int intputStrideX, int inputStridey,
                                       int inputStartX, int inputStartY,
                                       int inputEndX, int inputEndY,
                                       int targetStrideX, int targetStrideY,
                                       int targetStartX, int targetStartY,
                                       int scaleMode) {
        // Wall-clock milliseconds, so a call that finishes within one millisecond records 0, and a
        // system clock change mid-call skews the value.
        long start = System.currentTimeMillis();
        // ByteBuffer.wrap shares the returned array rather than copying it and sets position 0 and
        // limit to its length; a null return would make wrap throw NullPointerException.
        ByteBuffer result = ByteBuffer.wrap(resizeNV12(data.array(), inputH, inputW, targetH, targetW, intputStrideX, inputStridey, inputStartX, inputStartY, inputEndX, inputEndY, targetStrideX, targetStrideY, targetStartX, targetStartY, scaleMode));
        long end = System.currentTimeMillis();
        // Reached only when the native and wrap both succeed; if either throws, nothing is
        // recorded. For example, start 1000 and end 1012 report 12 under resizeNV12.
        MonitorReporter.getInstance().recordTime(end - start, "resizeNV12");
        return result;
    }

    /**
     * Same pattern as resizeNV12Buffer, timed under resizeNV21; the time covers array(), the
     * native call and the wrap.
     */
    public final ByteBuffer resizeNV21Buffer(ByteBuffer data,int inputH, int inputW, int targetH,
                                       int targetW, int intputStrideX, int inputStridey,
                                       int inputStartX, int inputStartY, int inputEndX,
                                       int inputEndY, int targetStrideX, int targetStrideY,
                                       int targetStartX, int targetStartY, int scaleMode) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(resizeNV21(data.array(), inputH, inputW, targetH, targetW, intputStrideX, inputStridey, inputStartX, inputStartY, inputEndX, inputEndY, targetStrideX, targetStrideY, targetStartX, targetStartY, scaleMode));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "resizeNV21");
        return result;
    }

    /**
     * The result is a heap buffer backed by the native's returned array, so it can be fed straight
     * into another *Buffer method such as RGBAToRGBBuffer.
     */
    public final ByteBuffer resizeRGBABuffer(ByteBuffer data, int inputH, int inputW, int targetH, int targetW, int intputStrideX, int inputStridey,
                                       int inputStartX, int inputStartY, int inputEndX, int inputEndY, int targetStrideX, int targetStrideY,
                                       int targetStartX, int targetStartY, int scaleMode) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(resizeRGBA(data.array(), inputH, inputW, targetH, targetW, intputStrideX, inputStridey, inputStartX, inputStartY, inputEndX, inputEndY, targetStrideX, targetStrideY, targetStartX, targetStartY, scaleMode));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "resizeRGBA");
        return result;
    }

    public final ByteBuffer resizeRGBBuffer(ByteBuffer data,int inputH, int inputW, int targetH, int targetW,
                                      int intputStrideX, int inputStridey, int inputStartX, int inputStartY,
                                      int inputEndX, int inputEndY, int targetStrideX, int targetStrideY,
                                      int targetStartX, int targetStartY, int scaleMode) {
        long start = System.currentTimeMillis();
        // The buffer's position and limit are not passed on, only its backing array and the
        // numeric arguments.
        ByteBuffer result = ByteBuffer.wrap(resizeRGB(data.array(), inputH, inputW, targetH, targetW, intputStrideX, inputStridey, inputStartX, inputStartY, inputEndX, inputEndY, targetStrideX, targetStrideY, targetStartX, targetStartY, scaleMode));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "resizeRGB");
        return result;
    }

    public final ByteBuffer resizeBGRBuffer(ByteBuffer data,
                                      int inputH, int inputW,
                                      int targetH, int targetW,
                                      int intputStrideX, int inputStridey,
                                      int inputStartX, int inputStartY,
                                      int inputEndX, int inputEndY,
                                      int targetStrideX, int targetStrideY,
                                      int targetStartX, int targetStartY, int scaleMode) {
        long start = System.currentTimeMillis();
        // MonitorReporter.getInstance() is looked up on each call after the work finishes; this
        // class caches no reporter.
        ByteBuffer result = ByteBuffer.wrap(resizeBGR(data.array(), inputH, inputW, targetH, targetW, intputStrideX, inputStridey, inputStartX, inputStartY, inputEndX, inputEndY, targetStrideX, targetStrideY, targetStartX, targetStartY, scaleMode));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "resizeBGR");
        return result;
    }


    /**
     * Declared final, like every wrapper here, so a subclass cannot replace the timing around the
     * native call.
     */
    public final ByteBuffer resizeGrayBuffer(ByteBuffer data,
                                       int inputH, int inputW,
                                       int targetH, int targetW,
                                       int intputStrideX, int inputStridey,
                                       int inputStartX, int inputStartY,
                                       int inputEndX, int inputEndY,
                                       int targetStrideX, int targetStrideY,
                                       int targetStartX, int targetStartY, int scaleMode) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(resizeGray(data.array(), inputH, inputW, targetH, targetW, intputStrideX, inputStridey, inputStartX, inputStartY, inputEndX, inputEndY, targetStrideX, targetStrideY, targetStartX, targetStartY, scaleMode));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "resizeGray");
        return result;
    }


    /**
     * Records under the key resize; every wrapper uses its native's name as the key, never its
     * own.
     */
    public final ByteBuffer resizeBuffer(ByteBuffer data, int inputH, int inputW, int targetH, int targetW, int channel, int intputStrideX, int inputStridey, int inputStartX, int inputStartY, int inputEndX, int inputEndY, int targetStrideX, int targetStrideY, int targetStartX, int targetStartY, int interpolation) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(resize(data.array(), inputH, inputW, targetH, targetW, channel, intputStrideX, inputStridey, inputStartX, inputStartY, inputEndX, inputEndY, targetStrideX, targetStrideY, targetStartX, targetStartY, interpolation));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "resize");
        return result;
    }


    /**
     * Both buffers must be array-backed, since array() is called on each; this code does not
     * compare the returned array with the output array.
     */
    public final ByteBuffer resizeAreaBuffer(ByteBuffer inputByteBuffer, int inputH, int inputW, ByteBuffer outputByteBuffer, int outputH, int outputW, int channel, int inputStrideX, int inputStrideY, int inputStartX, int inputStartY, int inputEndX, int inputEndY, int outputStrideX, int outputStrideY, int outputStartX, int outputStartY, int interpolation) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(resizeArea(inputByteBuffer.array(), inputH, inputW, outputByteBuffer.array(), outputH, outputW, channel, inputStrideX, inputStrideY, inputStartX, inputStartY, inputEndX, inputEndY, outputStrideX, outputStrideY, outputStartX, outputStartY, interpolation));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "resizeArea");
        return result;
    }

    // color format change
    public final ByteBuffer NV12ToRGBBuffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        // h and w go through unchanged; nothing here checks that the backing array is large enough
        // for them.
        ByteBuffer result = ByteBuffer.wrap(NV12ToRGB(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "NV12ToRGB");
        return result;
    }

    /**
     * Each call gets its own start and end locals, so concurrent calls share no timing state in
     * this class.
     */
    public final ByteBuffer NV12ToBGRBuffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(NV12ToBGR(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "NV12ToBGR");
        return result;
    }

    /**
     * An exception from the native, such as UnsatisfiedLinkError when the library failed to load,
     * leaves this call unrecorded.
     */
    public final ByteBuffer NV21ToRGBBuffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(NV21ToRGB(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "NV21ToRGB");
        return result;
    }

    /**
     * The key NV21ToBGR is a literal string; renaming the native leaves this key unchanged unless
     * edited by hand.
     */
    public final ByteBuffer NV21ToBGRBuffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(NV21ToBGR(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "NV21ToBGR");
        return result;
    }

    /**
     * wrap always builds a new ByteBuffer object, so the result's position and limit are
     * independent of data's.
     */
    public final ByteBuffer BGRToRGBBuffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(BGRToRGB(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "BGRToRGB");
        return result;
    }

    /**
     * Timed under BGRToRGBA; the time includes wrapping, which does not copy.
     */
    public final ByteBuffer BGRToRGBABuffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(BGRToRGBA(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "BGRToRGBA");
        return result;
    }

    /**
     * Follows the same start, call, wrap, record order as the other wrappers; reading end before
     * wrap would exclude wrap from the reported time.
     */
    public final ByteBuffer BGRToNV21Buffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(BGRToNV21(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "BGRToNV21");
        return result;
    }

    /**
     * Independent of BGRToNV21Buffer; no wrapper calls another wrapper.
     */
    public final ByteBuffer BGRToNV12Buffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(BGRToNV12(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "BGRToNV12");
        return result;
    }

    /**
     * A null data argument throws NullPointerException at data.array() before the native is
     * called, so no time is recorded.
     */
    public final ByteBuffer BGRToNV21NCNNBuffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(BGRToNV21NCNN(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "BGRToNV21NCNN");
        return result;
    }


    /**
     * Being an instance method it needs an IMGPROCUtils object; getInstance is the path that also
     * initializes MonitorReporter before recordTime is used.
     */
    public final ByteBuffer RGBAToNV12Buffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(RGBAToNV12(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "RGBAToNV12");
        return result;
    }

    /**
     * Timed under RGBAToNV21; the result uses the ByteBuffer default big-endian order, which
     * matters only for multi-byte reads.
     */
    public final ByteBuffer RGBAToNV21Buffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(RGBAToNV21(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "RGBAToNV21");
        return result;
    }

    /**
     * The returned array's length sets the result's capacity and limit: a 12-byte return gives a
     * buffer with position 0 and limit 12.
     */
    public final ByteBuffer RGBAToRGBBuffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(RGBAToRGB(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "RGBAToRGB");
        return result;
    }

    /**
     * Timed under RGBAToBGR, with the same array-backed requirement on data as the other wrappers.
     */
    public final ByteBuffer RGBAToBGRBuffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(RGBAToBGR(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "RGBAToBGR");
        return result;
    }

    /**
     * Timed under RGBAToGray; like the other conversions it passes h and w only, with no stride or
     * channel argument.
     */
    public final ByteBuffer RGBAToGrayBuffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(RGBAToGray(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "RGBAToGray");
        return result;
    }

    /**
     * Timed under RGBToBGR; end minus start, a long, goes to recordTime before the buffer is
     * returned.
     */
    public final ByteBuffer RGBToBGRBuffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(RGBToBGR(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "RGBToBGR");
        return result;
    }

    /**
     * Timed under RGBToRGBA; the wrapped buffer is returned without flip or rewind, since wrap
     * already leaves position at 0.
     */
    public final ByteBuffer RGBToRGBABuffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(RGBToRGBA(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "RGBToRGBA");
        return result;
    }

    /**
     * Timed under RGBToNV12; a nonzero arrayOffset in data is ignored because the whole backing
     * array is passed.
     */
    public final ByteBuffer RGBToNV12Buffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(RGBToNV12(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "RGBToNV12");
        return result;
    }

    /**
     * Timed under RGBToNV21; a read-only view of a heap buffer still fails here, since array()
     * throws ReadOnlyBufferException for it.
     */
    public final ByteBuffer RGBToNV21Buffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(RGBToNV21(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "RGBToNV21");
        return result;
    }

    /**
     * Timed under RGBToGray; nothing is cached between calls, so each call reaches the native
     * afresh.
     */
    public final ByteBuffer RGBToGrayBuffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(RGBToGray(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "RGBToGray");
        return result;
    }

    /**
     * Timed under BGRToGray; this and RGBToGrayBuffer differ only in the native they call and the
     * key they record.
     */
    public final ByteBuffer BGRToGrayBuffer(ByteBuffer data, int h, int w) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(BGRToGray(data.array(), h, w));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "BGRToGray");
        return result;
    }

    /**
     * The four border sizes, borderValue and borderType are forwarded unchanged and unchecked; the
     * key recorded is copyMakeBorder.
     */
    public final ByteBuffer copyMakeBorderBuffer(ByteBuffer data, int h, int w, int top, int bottom, int left, int right, int borderValue, byte borderType) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(copyMakeBorder(data.array(), h, w, top, bottom, left, right, borderValue, borderType));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "copyMakeBorder");
        return result;
    }

    // rotate
    public final ByteBuffer rotateBuffer(ByteBuffer data, int h, int w, int angle, int scale, int leftPaddingi, int rightPadding, int strideX, int strideY) {
        long start = System.currentTimeMillis();
        // The padding and stride arguments are passed straight through, in the order the rotate
        // native declares them.
        ByteBuffer result = ByteBuffer.wrap(rotate(data.array(), h, w, angle, scale, leftPaddingi, rightPadding, strideX, strideY));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "rotate");
        return result;
    }

    /**
     * Timed under rotateBGR; angle and scale are ints passed as given, with no range check in
     * Java.
     */
    public final ByteBuffer rotateBGRBuffer(ByteBuffer data, int h, int w, int angle, int scale, int padding) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(rotateBGR(data.array(), h, w, angle, scale, padding));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "rotateBGR");
        return result;
    }

    /**
     * Timed under rotateRGB; the per-format rotate wrappers share one shape and differ only in
     * native and key.
     */
    public final ByteBuffer rotateRGBBuffer(ByteBuffer data, int h, int w, int angle, int scale, int padding) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(rotateRGB(data.array(), h, w, angle, scale, padding));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "rotateRGB");
        return result;
    }

    /**
     * Timed under rotateRGBA; the result buffer is writable, and writes to it change the array the
     * native returned.
     */
    public final ByteBuffer rotateRGBABuffer(ByteBuffer data, int h, int w, int angle, int scale, int padding) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(rotateRGBA(data.array(), h, w, angle, scale, padding));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "rotateRGBA");
        return result;
    }

    /**
     * Timed under rotateGray; padding is the same single int that rotateGray takes.
     */
    public final ByteBuffer rotateGrayBuffer(ByteBuffer data, int h, int w, int angle, int scale, int padding) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(rotateGray(data.array(), h, w, angle, scale, padding));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "rotateGray");
        return result;
    }

    /**
     * Takes a ByteBuffer but returns a FloatBuffer from FloatBuffer.wrap, which shares the
     * native's float[]; mean, scale and layout are forwarded unchecked.
     */
    public final FloatBuffer subMeanMulScaleBuffer(ByteBuffer data, int h, int w, int c, float[] mean, float[] scale, int layout) {
        long start = System.currentTimeMillis();
        FloatBuffer result = FloatBuffer.wrap(subMeanMulScale(data.array(), h, w, c, mean, scale, layout));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "subMeanMulScale");
        return result;
    }

    /**
     * M is passed as the same float[] the caller supplied; the time is recorded under wrapAffine,
     * matching the native's spelling.
     */
    public final ByteBuffer wrapAffineBuffer(ByteBuffer data, int h, int w, int scale, int strideX, int strideY, float M[], int startX, int startY, int endX, int endY) {
        long start = System.currentTimeMillis();
        ByteBuffer result = ByteBuffer.wrap(wrapAffine(data.array(), h, w, scale, strideX, strideY, M, startX, startY, endX, endY));
        long end = System.currentTimeMillis();
        MonitorReporter.getInstance().recordTime(end - start, "wrapAffine");
        return result;
    }

}
