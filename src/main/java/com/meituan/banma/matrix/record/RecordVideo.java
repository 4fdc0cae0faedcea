/*
 * Runs one camera2 capture that either records video or saves still frames, depending on the
 * record config passed to openCameraRecord. openCameraRecord starts a background handler thread,
 * reads the camera characteristics and builds one output: a MediaRecorder, or an ImageReader whose
 * frames go to the shared VideoEncoder or to saved bitmaps. It then opens the camera. The device
 * callback starts preview, and the session callback builds the repeating request that startRecord
 * issues. stopRecord releases the session, device, encoder, recorder, reader and thread in that
 * order, then reports frame timestamps and completion for video configs.
 */
package com.meituan.banma.matrix.record;

import static android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
import static android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.MtCameraManager;
import com.meituan.android.privacy.interfaces.MtMediaRecorder;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.record.bean.CameraParams;
import com.meituan.banma.matrix.record.config.AbsRecordConfig;
import com.meituan.banma.matrix.record.config.EncodeConfig;
import com.meituan.banma.matrix.record.config.PicRecordConfig;
import com.meituan.banma.matrix.record.config.VideoRecordConfig;
import com.meituan.banma.matrix.record.utils.RecordUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the image listener itself so that the type-3 frame path can register this instance on
 * its ImageReader; the picture path registers its own anonymous listener.
 */
public class RecordVideo implements ImageReader.OnImageAvailableListener {
    private static final String TAG = "RecordVideo";

    private Context mContext;
    /**
     * Token passed to the Privacy factories for both the camera manager and the media recorder.
     */
    private String mSceneToken;
    /**
     * A reference to the opened {@link CameraDevice}.
     */
    private CameraDevice mCameraDevice;
    /**
     * Set in onConfigured and cleared in stopRecord; startRecord calls setRepeatingRequest on it.
     */
    private CameraCaptureSession mPreviewSession;
    /**
     * Built only after the session is configured; startRecord returns early while it is null.
     */
    private CaptureRequest mPreviewRequest;

    /**
     * Set when a video config records through MediaRecorder; startPreview adds its surface as a
     * capture target.
     */
    private MtMediaRecorder mMediaRecorder;
    /**
     * Created by startBackgroundThread; the camera, session and image callbacks all run on this
     * handler, and stopBackgroundThread nulls both fields.
     */
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;
    /**
     * Replaced on every openCameraRecord; mType 1 selects video autofocus and mType 3 selects the
     * frame-encoder path.
     */
    private AbsRecordConfig mRecordConfig;

    // 截屏或 YUV 的回调
    private ImageReader mImageReader;

    // 编码结果回调
    private RecordCallBack mRecordCallBack;

    /**
     * Chosen by CameraParams from the characteristics; it sizes the ImageReader and the recorder
     * output, and startPreview will not run without it.
     */
    private Size mPreviewSize;
    /**
     * May be null; the frame rate then defaults to 30 on the frame-encoder path and 15 for
     * MediaRecorder, and no AE target range is set.
     */
    private Range<Integer> mFpsRange;

    /**
     * Read in openCameraRecord and used for lens facing and the stabilization lookup.
     */
    private CameraCharacteristics mCameraCharacteristics;



    /**
     * A front lens changes the recorder orientation hint from 90 to 270 and is passed on to bitmap
     * conversion and encoder start.
     */
    private boolean isFrontCamera;
    public RecordVideo(Context context, String sceneToken) {
        mContext = context;
        mSceneToken = sceneToken;
    }

    /**
     * Counts every frame callback, including those with a null image. openCameraRecord does not
     * reset it, only timeList.
     */
    private int frameCnt = 0;
    /**
     * Wall-clock milliseconds of each frame handed to the encoder. It is written on the background
     * thread and copied in stopRecord, so both accesses synchronize on the list.
     */
    private ArrayList<Long> timeList = new ArrayList<>();

    /**
     * Keeps every recordSample-th callback, converts that image to bytes in the encoder's layout
     * and queues it asynchronously.
     */
    @Override
    public void onImageAvailable(ImageReader reader) {
        // Picture configs use their own listener, so this one ignores frames when the config is
        // not a video one.
        if (!(mRecordConfig instanceof VideoRecordConfig)) {
            return;
        }
        VideoRecordConfig recordConfig = (VideoRecordConfig) mRecordConfig;
        Image image = null;
        try {
            // acquireLatestImage discards any older queued image, so only the newest frame is
            // considered.
            image = reader.acquireLatestImage();
            frameCnt++;
            // Example: with recordSample 3, callbacks 3, 6 and 9 are kept, a third of the camera
            // rate; recordSample 0 would throw ArithmeticException, which is caught and logged
            // below.
            if (frameCnt % recordConfig.recordSample == 0) {
                // A YUV_420_888 image carries three planes; anything with fewer is skipped.
                if (image != null && image.getPlanes() != null && image.getPlanes().length >= 3) {
                    // Uses the same encoder-type query that setupFrameReader used to choose the
                    // semi-planar or planar colour format.
                    int encoderType = (Integer) RecordUtils.getEncoderSupportInfo().first;
                    byte[] data = RecordUtils.getBytesFromImageAsType(image, encoderType);
                    // Image timestamps are in nanoseconds; dividing by 1000 gives microseconds,
                    // e.g. 2,000,000,000 ns becomes 2,000,000 µs.
                    long timestamp = image.getTimestamp() / 1000;
                    synchronized (timeList) {
                        // Stores wall-clock time rather than the sensor timestamp; this list is
                        // what onFinishWithResult receives.
                        timeList.add(System.currentTimeMillis());
                    }
                    VideoEncoder.getInstance().putFrameDataAsync(data, timestamp);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            // Closing returns the buffer to the reader; with maxImages 2, unclosed images would
            // soon make further acquires fail.
            if (image != null) {
                image.close();
            }
        }
    }

    /**
     * {@link CameraDevice.StateCallback} is called when {@link CameraDevice} changes its state.
     */
    private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {

        // Stores the device before startPreview, which reads it. onStart fires as soon as the
        // session is requested, before it is configured or recording begins.
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            mCameraDevice = cameraDevice;
            startPreview();
            if (mRecordCallBack != null) {
                mRecordCallBack.onStart();
            }
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            LogUtils.d(TAG, "onDisconnected");
            // Closes the device here and clears the field so stopRecord does not close it again.
            cameraDevice.close();
            mCameraDevice = null;
            if (mRecordCallBack != null) {
                mRecordCallBack.onDisconnected();
            }
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            LogUtils.e(TAG, "camera open failed, error: " + error);
            cameraDevice.close();
            mCameraDevice = null;
            // The camera2 StateCallback error code is passed through unchanged.
            if (mRecordCallBack != null) {
                mRecordCallBack.onError(error);
            }
        }
    };

    /**
     * Prefers electronic stabilization and tries optical stabilization only when EIS is not
     * listed. It does nothing without characteristics.
     */
    private void setStabilization(CaptureRequest.Builder builder) {
        if (builder == null) {
            return;
        }
        if (mCameraCharacteristics == null) {
            return;
        }

        int[] videoStabilizationModes = mCameraCharacteristics.get(CameraCharacteristics
                .CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        if (videoStabilizationModes != null) {
            // binarySearch expects a sorted array; a non-negative index means the mode is listed.
            // Example: modes {0, 1} with ON = 1 give index 1.
            int index = Arrays.binarySearch(videoStabilizationModes, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
            if (index >= 0 && index < videoStabilizationModes.length) {
                LogUtils.d(TAG, "设置EIS");
                builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                        CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                // Returning here leaves OIS unset whenever EIS has been set.
                return;
            }
        }

        int[] opticalStabilizationModes = mCameraCharacteristics.get(CameraCharacteristics
                .LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        if (opticalStabilizationModes != null) {
            int index = Arrays.binarySearch(opticalStabilizationModes, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            if (index >= 0 && index < opticalStabilizationModes.length) {
                LogUtils.d(TAG, "设置OIS");
                builder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                        CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            }
        }
    }

    /**
     * Prepares the type-3 path: a YUV reader whose frames reach onImageAvailable, and an
     * EncodeConfig for the VideoEncoder singleton. phone is the second value returned by
     * getEncoderSupportInfo.
     */
    private void setupFrameReader(final VideoRecordConfig recordConfig, int encoderType, boolean phone) {
        mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(),
                ImageFormat.YUV_420_888, 2 /* maxImages */);
        mImageReader.setOnImageAvailableListener(this, mBackgroundHandler);


        int videoFPS = 30;
        if (mFpsRange != null) {
            // Uses the lower bound of the fps range as the camera frame rate.
            videoFPS = mFpsRange.getLower();
        }
        // The encoder rate is the camera rate divided by the sample step, matching the sampling in
        // onImageAvailable. Lower bound 30 with recordSample 2 gives 15 fps; integer division
        // rounds down, so 30 with 4 gives 7.
        int fps = videoFPS / recordConfig.recordSample;
        int videoBitrate = recordConfig.bitRate;
        // Encoder types 3 and 4 map to the semi-planar colour format; any other type maps to
        // planar.
        int type = (encoderType == 3 || encoderType == 4) ? COLOR_FormatYUV420SemiPlanar : COLOR_FormatYUV420Planar;
        EncodeConfig encodeConfig = new EncodeConfig(type,
                videoBitrate, fps, mPreviewSize.getWidth(), mPreviewSize.getHeight(), recordConfig.mVideoFilePath, phone);
        VideoEncoder.getInstance().setConfig(encodeConfig);
    }

    /**
     * Prepares the picture path. Each frame is converted and saved to the config's current picture
     * path until isOverLastFrame reports the limit, and onFinish is then called from this
     * listener.
     */
    private void setupImageReader(final PicRecordConfig recordConfig) {
        mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(),
                ImageFormat.YUV_420_888, 2 /* maxImages */);
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = null;
                try {
                    // Stops work once the configured picture count has been reached.
                    if (recordConfig.isOverLastFrame()) {
                        LogUtils.d(TAG, "capture img achieve max num");
                        return;
                    }
                    image = reader.acquireLatestImage();
                    if (image != null && image.getPlanes() != null && image.getPlanes().length >= 3) {
                        // Type 3 is passed as a fixed byte layout here, whatever encoder type the
                        // device reports.
                        byte[] data = RecordUtils.getBytesFromImageAsType(image, 3);

                        Bitmap bitmap = RecordUtils.getBitmapImageFromYUV(data, image.getWidth(), image.getHeight(), isFrontCamera);
                        RecordUtils.saveBitmapToLocal(bitmap, recordConfig.getCurPicPath(), recordConfig.quality);

                        // Checked again after saving so that completion is reported on the frame
                        // that reaches the limit, not on the next one.
                        if (recordConfig.isOverLastFrame()) {
                            LogUtils.d(TAG, "capture img achieve max num on finish");
                            mRecordCallBack.onFinish();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                } finally {
                    if (image != null) {
                        image.close();
                    }
                }
            }
        }, mBackgroundHandler);
    }

    private void setupMediaRecorder(final VideoRecordConfig recordConfig) {
        // The recorder comes from the privacy wrapper for this scene token. An IOException from
        // the final prepare() call is logged and rethrown to the open path.
        mMediaRecorder = Privacy.createMediaRecorder(mSceneToken);
        // Audio source and audio encoder are both set only when audio is recorded. MediaRecorder
        // needs sources before the output format and encoders after it, which is the order used
        // here.
        if (recordConfig.isRecordAudio) {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        // A surface source means the camera session feeds the recorder through getSurface, which
        // startPreview adds as a target.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE); // 视频
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(recordConfig.mVideoFilePath);
        if (recordConfig.isRecordAudio) {
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setVideoEncodingBitRate(recordConfig.bitRate);

        // With no fps range, this default of 15 differs from the frame-reader default of 30.
        int videoFPS = 15;
        if (mFpsRange != null) {
            videoFPS = mFpsRange.getLower();
        }
        mMediaRecorder.setVideoFrameRate(videoFPS);
        if (mPreviewSize != null) {
            mMediaRecorder.setVideoSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        }

        // The orientation hint is metadata for players: 270 degrees for the front camera and 90
        // for the back.
        if (isFrontCamera) {
            mMediaRecorder.setOrientationHint(270);
        } else {
            mMediaRecorder.setOrientationHint(90);
        }

        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            LogUtils.et(TAG, e);
            throw new RuntimeException(e);
        }
    }

    private void startBackgroundThread() {
        // Creates a new pair only if either part is missing, so repeated opens reuse a running
        // thread.
        if ( mBackgroundThread == null || mBackgroundHandler == null) {
            LogUtils.d(TAG, "startBackgroundThread");
            mBackgroundThread = new HandlerThread("CameraBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }
    }

    /**
     * Called from onOpened on the background thread. It collects whichever outputs
     * openCameraRecord built and requests a session over them; the request is finished in
     * onConfigured.
     */
    private void startPreview() {
        if (null == mCameraDevice || null == mPreviewSize) {
            LogUtils.d(TAG, "can not start preview");
            return;
        }
        try {
            // TEMPLATE_PREVIEW is used for both recording and pictures; the builder is captured by
            // the session callback and completed there.
            final CaptureRequest.Builder previewRequestBuilder = mCameraDevice
                .createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

            List<Surface> surfaces = new ArrayList<>();
            // Every request target must be one of the session's outputs, so each surface goes into
            // both the target list and the session list.
            if (mMediaRecorder != null) {
                previewRequestBuilder.addTarget(mMediaRecorder.getSurface());
                surfaces.add(mMediaRecorder.getSurface());
            }
            if (mImageReader != null) {
                previewRequestBuilder.addTarget(mImageReader.getSurface());
                surfaces.add(mImageReader.getSurface());
            }

            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                    mPreviewSession = cameraCaptureSession;
                    // mType 1 uses continuous-video autofocus; every other type, including picture
                    // configs, uses continuous-picture.
                    if (mRecordConfig.mType == 1) {
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                    } else {
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                    }

                    // Auto exposure with auto flash applies to all types.
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    setStabilization(previewRequestBuilder);

                    if (mFpsRange != null) {
                        LogUtils.d(TAG, "set fps: " + mFpsRange);
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, mFpsRange);
                    }

                    // Recording starts only after configuration succeeds. A failed configuration
                    // is logged and reported to V2 callbacks.
                    mPreviewRequest = previewRequestBuilder.build();
                    startRecord();
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                    LogUtils.e(TAG, "createCaptureSession onConfigureFailed");
                    if (mRecordCallBack instanceof RecordCallbackV2) {
                        ((RecordCallbackV2) mRecordCallBack).onOpenError("createCaptureSession onConfigureFailed");
                    }
                }
            }, mBackgroundHandler);

        } catch (Exception e) {
            // Failures here are only logged; no callback is invoked.
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Called from onConfigured on the background thread; it starts the repeating request, then
     * whichever encoder the config selected.
     */
    private void startRecord() {
        if (mPreviewRequest == null
            || mBackgroundHandler == null) {
            LogUtils.d(TAG, "startRecord: mPreviewRequest or mBackgroundHandler is null");
            return;
        }
        LogUtils.d(TAG, "startRecord");
        try {

            // No capture callback is passed; frames reach the outputs through the target surfaces.
            mPreviewSession.setRepeatingRequest(mPreviewRequest, null,
                mBackgroundHandler);

            // type 3 encodes frames from the ImageReader, other types record through the media recorder
            if (mRecordConfig.mType == 3) {
                // The VideoEncoder was configured in setupFrameReader during the same open.
                VideoEncoder.getInstance().start(isFrontCamera);
            } else {
                if (mMediaRecorder != null) {
                    mMediaRecorder.start();
                }
            }
        } catch (Throwable e) {
            // Throwable is caught, so an IllegalStateException from MediaRecorder.start is logged
            // and not reported to the callback.
            LogUtils.e(TAG, e);
        }
    }

    private void stopBackgroundThread() {
        LogUtils.d(TAG, "stopBackgroundThread");
        if (mBackgroundThread != null) {
            // quitSafely lets messages already due run before the looper exits; clearing both
            // fields lets startBackgroundThread create a fresh pair.
            mBackgroundThread.quitSafely();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        }
    }

    /**
     * Sets the config and camera state, builds one output path, then opens the camera
     * asynchronously. Any throwable, including the RuntimeException from prepare(), is reported to
     * V2 callbacks as onOpenError.
     */
    public void openCameraRecord(CameraParams cameraParams) {
        if (cameraParams == null
            || cameraParams.mRecordConfig == null) {
            LogUtils.d(TAG, "openCameraRecord recordConfig is null");
            return;
        }
        try {
            startBackgroundThread();
            // Clears the timestamps left from a previous recording.
            timeList.clear();
            mRecordConfig = cameraParams.mRecordConfig;
            MtCameraManager cameraManager = Privacy.createCameraManager(mContext, mSceneToken);
            mCameraCharacteristics = cameraManager.getCameraCharacteristics(cameraParams.mCameraId);
            mPreviewSize = cameraParams.previewSize(mCameraCharacteristics);
            mFpsRange = cameraParams.fps(mCameraCharacteristics);
            // LENS_FACING is an Integer that is unboxed for ==, so a null value would throw and be
            // reported by the catch below.
            if (mCameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT) {
                isFrontCamera = true;
            } else {
                isFrontCamera = false;
            }

            if (cameraParams.mRecordConfig instanceof VideoRecordConfig) {
                Pair<Integer, Boolean> pair = RecordUtils.getEncoderSupportInfo();
                int encoderType = pair.first;
                boolean webRTCPhone = pair.second;
                // With encoder type 0, even a type-3 config falls back to the MediaRecorder path.
                if (encoderType != 0) {
                    if (mRecordConfig.mType == 3) {
                        setupFrameReader((VideoRecordConfig) mRecordConfig, encoderType, webRTCPhone);
                    } else {
                        setupMediaRecorder((VideoRecordConfig) mRecordConfig);
                    }
                } else {
                    setupMediaRecorder((VideoRecordConfig) mRecordConfig);
                }
            } else {
                // Any non-video config is cast to PicRecordConfig; another subclass would throw
                // ClassCastException, which is reported as an open error.
                setupImageReader((PicRecordConfig) mRecordConfig);
            }
            // The state callback and everything it triggers run on the background handler, so this
            // returns before the camera is open.
            cameraManager.openCamera(cameraParams.mCameraId,
                mStateCallback, mBackgroundHandler);
        } catch (Throwable e) {
            if (mRecordCallBack instanceof RecordCallbackV2) {
                ((RecordCallbackV2)mRecordCallBack).onOpenError(Log.getStackTraceString(e));
            }
            LogUtils.et(TAG, e);
        }
    }

    /**
     * Callbacks read this field when they fire, so a callback set after openCameraRecord still
     * receives later events.
     */
    public void setRecordCallBack(RecordCallBack cb) {
        mRecordCallBack = cb;
    }

    /**
     * Stops the repeating request, closes the device, stops the encoder or releases the recorder,
     * closes the reader, then ends the thread. Finish callbacks fire here only for video configs;
     * the picture path reports finish from its listener.
     */
    public void stopRecord() {
        try {
            LogUtils.d(TAG, "stopRecord");
            if (mPreviewSession != null) {
                try {
                    // Errors from stopRepeating are caught here so that the device and encoders
                    // are still released.
                    mPreviewSession.stopRepeating();
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
                mPreviewSession = null;
            }
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }

            // Type 3 stops the shared encoder; mRecordConfig is the one from the last
            // openCameraRecord.
            if (mRecordConfig.mType == 3) {
                VideoEncoder.getInstance().stop();
            }
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }

            if (mImageReader != null) {
                mImageReader.close();
                mImageReader = null;
            }

            stopBackgroundThread();
            if (mRecordConfig instanceof VideoRecordConfig) {
                if (mRecordCallBack instanceof RecordCallbackV2) {
                    ArrayList<Long> result;
                    // Copies the list under the lock so the callback gets a snapshot that is
                    // independent of the live list.
                    synchronized (timeList) {
                        result = new ArrayList<>(timeList);
                    }
                    ((RecordCallbackV2)mRecordCallBack).onFinishWithResult(result);
                }
                // V2 callbacks get onFinishWithResult first, then onFinish.
                if (mRecordCallBack != null) {
                    mRecordCallBack.onFinish();
                }
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }
}
