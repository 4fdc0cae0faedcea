/*
 * Turns local images into image messages. uploadImage sends one image using the host and token
 * from the channel config. uploadImages starts one upload per path with a shared countdown.
 * buildImageMessage combines a returned URL with the local path into an ImageMessage. The message
 * carries format, size and orientation read from the local image. The same URL, extended with
 * those values as query parameters, becomes its normal, thumbnail and large URL.
 */
package com.sankuai.sailor.oversea.im.plugin;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.camera.video.EncoderFactoryAndStringSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.venus.VenusUploader;
import com.sankuai.sailor.infra.base.venus.VenusUploader.VenusUploadCallback;
import com.sankuai.sailor.oversea.im.ImSdkManager;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import androidx.exifinterface.media.ExifInterface;
import com.sankuai.xm.base.util.UriUtils;
import com.sankuai.xm.file.util.FileTypeUtil;
import com.sankuai.xm.im.message.bean.ImageMessage;

import java.util.ArrayList;

public final class ImageMessageUtil {
    public static ImageMessage buildImageMessage(String url, String path) {
        ImageMessage imageMessage = new ImageMessage();
        imageMessage.setMessageType(0);
        String fileSuffix = FileTypeUtil.getExtension(path);
        // HEIC images are labelled jpg, so they also go through the EXIF orientation step below.
        imageMessage.setFormat("heic".equalsIgnoreCase(fileSuffix) ? "jpg" : fileSuffix);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        BitmapFactory.Options imageOptions;
        if (TextUtils.equals(imageMessage.getFormat(), "gif")) {
            imageOptions = UriUtils.getGifOptions(path);
        } else {
            imageOptions = UriUtils.getImageOptions(path);
            try {
                if (TextUtils.equals(imageMessage.getFormat(), "jpg")) {
                    // Orientation falls back to ORIENTATION_NORMAL when the tag is absent. A read
                    // failure is only logged and leaves the message with no orientation and no ot
                    // parameter.
                    int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    imageMessage.setOrientation(orientation);
                    builder.appendQueryParameter("ot", Integer.toString(orientation));
                }
            } catch (Exception e) {
                SailorUtils.logWarnThrowable("ImageMsgHandler.fillThumbnailSizeByPath", e);
            }
        }

        // If there are no size options, none of the URL fields are set. Example: a 1080 by 1920
        // image with orientation 6 gives URL u the query parameters ot=6&w=1080&h=1920. ot always
        // comes first because it is appended first.
        if (imageOptions != null) {
            imageMessage.setWidth(imageOptions.outWidth);
            imageMessage.setHeight(imageOptions.outHeight);
            builder.appendQueryParameter("w", Integer.toString(imageOptions.outWidth));
            builder.appendQueryParameter("h", Integer.toString(imageOptions.outHeight));
            String imageUrl = builder.build().toString();
            imageMessage.setUrl(imageUrl);
            imageMessage.setThumbUrl(imageUrl);
            imageMessage.setLargeUrl(imageUrl);
        }
        ImSdkManager.getInstance().prepareSendExtras(imageMessage);
        return imageMessage;
    }

    public static void uploadImage(String path, VenusUploadCallback callback) {
        EncoderFactoryAndStringSteps.logJoined("path=", path, "ImageMessageUtil");
        com.sankuai.sailor.oversea.im.init.ImUploadPhotoConfig imageEngine = ImChannelConfig.imageEngine;
        String host = imageEngine.getVenusHost();
        String token = imageEngine.getVenusToken();
        VenusUploader venusUploader = new VenusUploader(path, "", host, token);
        venusUploader.uploadFile(path, callback);
    }

    public static void uploadImages(final ArrayList list, final ArrayList messages,
                                    final OnCompleteListener2 listener2) {
        // The counter starts at the list size, so an empty list starts no uploads and the listener
        // is never called. Messages are added in completion order, and failed uploads add none.
        final int[] counter = {list.size()};
        for (int i = 0; i < list.size(); i++) {
            final String path = (String) list.get(i);
            uploadImage(path, new ImageBatchUploadCallback(counter, messages, path, listener2));
        }
    }

    public interface OnCompleteListener2 {
        void onComplete();
    }
}
