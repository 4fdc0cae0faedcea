package com.meituan.android.edfu.mbar.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.meituan.android.edfu.mbar.camera.decode.impl.CameraState;
import com.meituan.android.edfu.mbar.util.ScanConfig;
import com.meituan.android.edfu.mbar.util.ScanResult;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Camera preview that decodes QR and bar codes (ZXing) in its frames, except while the device is
 * moving. The handler hears each camera state change and the first code found; after a result
 * decoding pauses until restartPreview.
 */
public class QRScanView extends FrameLayout implements Camera.PreviewCallback {

    /** Receives the scanner's results and camera states on the main thread. */
    public interface ScanResultHandler {
        void handleDecode(ScanResult result);

        void handleCameraState(CameraState state);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextureView preview;
    private final MultiFormatReader reader = new MultiFormatReader();
    private ScanResultHandler handler;
    private Camera camera;
    private volatile boolean decoding;
    /** Acceleration (m/s^2) above which, on all three axes, the device counts as moving. */
    public float motionThreshold = 1.5f;
    /** Set from the motion sensor; frames taken while moving are not decoded. */
    public volatile boolean moving;

    public QRScanView(Context context) {
        this(context, null);
    }

    public QRScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new TextureView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setConfig(new ScanConfig.Builder().build());
    }

    public void setConfig(ScanConfig config) {
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        if (config.barcodeEnabled) {
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
    }

    public void setOnHandleScanResult(ScanResultHandler handler) {
        this.handler = handler;
    }

    /** Opens the back camera and starts decoding; a camera that cannot be opened reports ERROR. */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            SurfaceTexture texture = preview.getSurfaceTexture();
            if (texture != null) {
                camera.setPreviewTexture(texture);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
            decoding = true;
            notifyState(CameraState.OPENED);
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
            }
            camera = null;
            notifyState(CameraState.ERROR);
        }
    }

    public void stopCamera() {
        decoding = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            notifyState(CameraState.CLOSED);
        }
    }

    /** Decodes again after a result. */
    public void restartPreview() {
        decoding = true;
        if (camera != null) {
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    public void release() {
        stopCamera();
        handler = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /** Decodes one NV21 frame; the first code found goes to the handler and decoding pauses. */
    public void decodeFrame(byte[] nv21, int width, int height) {
        if (!decoding || moving) {
            return;
        }
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false))));
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }
        decoding = false;
        final ScanResult scanResult = new ScanResult(result.getText(), result.getBarcodeFormat().name());
        mainHandler.post(() -> {
            if (handler != null) {
                handler.handleDecode(scanResult);
            }
        });
    }

    private void notifyState(final CameraState state) {
        mainHandler.post(() -> {
            if (handler != null) {
                handler.handleCameraState(state);
            }
        });
    }
}
