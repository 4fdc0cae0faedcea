package com.meituan.msi.api.capturescreen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.util.ScreenUtils;
import com.meituan.msi.util.file.FileUtils2;

import java.io.File;
import java.util.UUID;

/**
 * The page's screenshot ("captureScreen"): copies the container's window (PixelCopyListener takes the copy),
 * keeps the whole page or the page's area, and answers the image's file.
 */
public class CaptureScreenApi implements IMsiApi {

    @MsiApiMethod(name = "captureScreen", request = CaptureScreenParam.class, response = CaptureScreenResponse.class,
            isForeground = true)
    public void captureScreen(CaptureScreenParam param, ApiContext context) {
        Activity activity = context.getActivity();
        View page = activity.findViewById(android.R.id.content);
        View window = activity.getWindow().getDecorView();
        if (page == null || window.getWidth() <= 0 || window.getHeight() <= 0) {
            context.onError("截图失败", ApiError.create(20004));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(activity.getWindow(), bitmap, new PixelCopyListener(this, param, bitmap, page, context),
                new Handler(Looper.getMainLooper()));
    }

    /** The whole window. */
    static void handleFullCapture(ApiContext callback, Bitmap bitmap, View view) {
        save(callback, bitmap);
    }

    /** The area (dp, from the page's top left) of the page, cut to what the window holds. */
    static void handlePartCapture(Bitmap bitmap, CaptureScreenParam param, View view, ApiContext callback) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        CaptureScreenParam.Area area = param.area;
        save(callback, crop(bitmap, at[0] + ScreenUtils.dpToPx(area.left), at[1] + ScreenUtils.dpToPx(area.top),
                ScreenUtils.dpToPx(area.width), ScreenUtils.dpToPx(area.height)));
    }

    private static Bitmap crop(Bitmap bitmap, int left, int top, int width, int height) {
        int x = Math.max(0, Math.min(left, bitmap.getWidth()));
        int y = Math.max(0, Math.min(top, bitmap.getHeight()));
        int w = Math.min(width, bitmap.getWidth() - x);
        int h = Math.min(height, bitmap.getHeight() - y);
        return w > 0 && h > 0 ? Bitmap.createBitmap(bitmap, x, y, w, h) : null;
    }

    private static void save(ApiContext callback, Bitmap image) {
        if (image == null) {
            callback.onError("截图区域无效", ApiError.create(20001));
            return;
        }
        String fileName = callback.getPathProvider().getTempFileName(UUID.randomUUID().toString() + ".png");
        File file = new File(callback.getPathProvider().getTempDirectory(), fileName);
        if (!FileUtils2.saveBitmapToFile(image, file, Bitmap.CompressFormat.PNG, 100)) {
            callback.onError("保存图片失败", ApiError.create(20006));
            return;
        }
        CaptureScreenResponse response = new CaptureScreenResponse();
        response.tempFilePath = callback.getPathProvider().getMsiFileUri(fileName);
        callback.onSuccess(response);
    }
}
