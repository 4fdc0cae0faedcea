package com.meituan.android.edfu.mbar.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meituan.android.edfu.mbar.camera.decode.impl.CameraState;
import com.meituan.android.edfu.mbar.util.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QRScanViewTest {

    @Test
    public void decodesAQrFrameOnceUntilThePreviewRestarts() throws Exception {
        int size = 200;
        BitMatrix matrix = new QRCodeWriter().encode("https://courier.example/order/42", BarcodeFormat.QR_CODE, size, size);
        byte[] nv21 = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                nv21[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        List<String> decoded = new ArrayList<>();
        QRScanView view = new QRScanView(RuntimeEnvironment.getApplication());
        view.setOnHandleScanResult(new QRScanView.ScanResultHandler() {
            @Override
            public void handleDecode(ScanResult result) {
                decoded.add(result.getFormat() + " " + result.getText());
            }

            @Override
            public void handleCameraState(CameraState state) {
            }
        });
        view.restartPreview();
        view.decodeFrame(new byte[size * size * 3 / 2], size, size);
        view.decodeFrame(nv21, size, size);
        view.decodeFrame(nv21, size, size);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("QR_CODE https://courier.example/order/42"), decoded);

        view.restartPreview();
        view.decodeFrame(nv21, size, size);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, decoded.size());
    }
}
