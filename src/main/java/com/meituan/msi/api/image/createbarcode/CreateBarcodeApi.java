/*
 * Builds a barcode image for the createBarcode call, where code type 128 selects a CODE_128
 * barcode, 64 a QR code, and any other value an error. The chosen private builder encodes the
 * string with ZXing into a BitMatrix, and matrixToBitmap crops that matrix to its set bits and
 * paints it black on white. The bitmap is saved as a JPEG at quality 80 in the temp directory,
 * recycled, and returned as an MSI file URI through onSuccess. Each failure (unsupported type, no
 * bitmap, failed save) reports onError with its own code and stops.
 */
package com.meituan.msi.api.image.createbarcode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.graphics.LogSteps;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.util.file.FileUtils2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CreateBarcodeApi implements IMsiApi {
    @MsiApiMethod(name = "createBarcode", request = CreateBarcodeParam.class, response = CreateBarcodeResponse.class)
    public void createBarcode(CreateBarcodeParam param, ApiContext iApiContext) {
        Bitmap res = null;
        if (param.codeType == 128) {
            res = createBarBitmap(param.codeString,param.width,param.height);
        } else if (param.codeType == 64) {
            // QRCODE
            res = createQrBitmap(param.codeString,param.width,param.height);
        } else {
            iApiContext.onError("不支持的编码类型", ApiError.create(29999));
            return;
        }

        // The builders catch and log their own exceptions, so a null here covers empty content as
        // well as content the encoder rejected.
        if (res == null) {
            iApiContext.onError("生成条码失败", ApiError.create(20004));
            return;
        }

        // A random UUID keeps concurrent calls from writing the same file. The same fileName
        // builds both the File written here and the URI returned below, so the two always point at
        // one file.
        String fileName = iApiContext.getPathProvider().getTempFileName(UUID.randomUUID().toString() + ".jpg");
        File outputFile = new File(iApiContext.getPathProvider().getTempDirectory(), fileName);
        boolean result = FileUtils2.saveBitmapToFile(res, outputFile, Bitmap.CompressFormat.JPEG, 80);

        // The bitmap is recycled whether or not the save worked, because nothing reads it after
        // this point.
        if (!res.isRecycled()) {
            res.recycle();
        }

        if (!result) {
            iApiContext.onError("保存图片失败", ApiError.create(20006));
            return;
        }

        CreateBarcodeResponse response = new CreateBarcodeResponse();
        response.tempFilePath = iApiContext.getPathProvider().getMsiFileUri(fileName);
        iApiContext.onSuccess(response);
    }

    /**
     * Returns null for null or empty content, or when encode throws, for example on characters
     * CODE_128 cannot hold. Null hints leave the writer on its defaults.
     */
    private Bitmap createBarBitmap(String content, int width, int height) {
        Bitmap bmp = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                BitMatrix bm = multiFormatWriter.encode(content, BarcodeFormat.CODE_128, width, height, null);
                bmp = matrixToBitmap(bm);
            } catch (Exception e) {
                LogSteps.logError(e, new StringBuilder("createBarBitmap error: "));
            }
        }
        return bmp;
    }

    /**
     * The UTF-8 character set lets non-ASCII text encode. Level H correction makes the symbol
     * denser but lets it survive more damage.
     */
    private Bitmap createQrBitmap(String content, int width, int height) {
        Bitmap bmp = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                Map<EncodeHintType, Object> hints = new HashMap<>();
                hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
                // 容错率
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

                QRCodeWriter qrCodeWriter = new QRCodeWriter();
                BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
                bmp = matrixToBitmap(encode);
            } catch (Exception e) {
                LogSteps.logError(e, new StringBuilder("createQrBitmap error: "));
            }
        }

        return bmp;
    }

    /**
     * Null in gives null out. Because of the crop, the bitmap can be smaller than the width and
     * height asked of the encoder, since any white margin around the code is dropped.
     */
    public static Bitmap matrixToBitmap(BitMatrix system) {
        if (system == null) {
            return null;
        }

        BitMatrix result = system;

        // 裁剪到有内容的区域
        int[] ints = result.getEnclosingRectangle();
        // Entries 0 and 1 are the copy origin, and entries 2 and 3 are the size;
        // {4,4,20,10} copies a 20x10 block from (4,4). A null or shorter array leaves the matrix
        // uncropped.
        if (ints != null && ints.length >= 4) {
            int x = ints[2];
            int y = ints[3];
            // The copy is exactly the enclosing rectangle's size, and only set bits are copied
            // into it.
            BitMatrix newBitMatrix = new BitMatrix(x, y);
            newBitMatrix.clear();
            for (int i2 = 0; i2 < x; ++i2) {
                for (int i3 = 0; i3 < y; ++i3) {
                    // Reads from the uncropped matrix at the origin plus the offset, so the cell
                    // at (i2, i3) in the copy comes from (ints[0]+i2, ints[1]+i3) in the source.
                    if (system.get(ints[0] + i2, ints[1] + i3)) {
                        newBitMatrix.set(i2, i3);
                    }
                }
            }
            result = newBitMatrix;
        }

        int width = result.getWidth();
        int heigth = result.getHeight();
        // Pixels are stored row by row, so for width 20 the cell (3, 2) lands at index 2*20+3 =
        // 43.
        int[] pixels = new int[width * heigth];
        for (int y = 0; y < heigth; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // A set bit becomes opaque black and an unset bit opaque white.
                int pixel = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                pixels[offset + x] = pixel;
            }
        }
        // Every pixel is opaque, so RGB_565 loses nothing here and needs half the memory of
        // ARGB_8888. The row stride passed to setPixels is the width.
        Bitmap bitmap = Bitmap.createBitmap(width, heigth, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, heigth);
        return bitmap;
    }
}
