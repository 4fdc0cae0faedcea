package com.meituan.msi.api.image.createbarcode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bar code's bars run the full height, so the bitmap is cropped to exactly the drawn rows. */
@RunWith(RobolectricTestRunner.class)
public class CreateBarcodeApiTest {

    @Test
    public void aBarCodeBitmapIsCroppedToItsBars() throws Exception {
        Bitmap bmp = CreateBarcodeApi.matrixToBitmap(
                new MultiFormatWriter().encode("123456", BarcodeFormat.CODE_128, 200, 50, null));
        assertEquals(50, bmp.getHeight());
    }
}
