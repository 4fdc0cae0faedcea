/*
 * Declares media services: picking images and videos, saving them to the photo album, previewing
 * images, playing video, recording audio, taking snapshots, cropping a canvas into a file,
 * compressing and watermarking images, and reading image info. Every method carries @CsiMethod;
 * most report through a Callback marked @CsiCallBack, while previewImage and playVideo return
 * nothing and may throw CsiError instead. The string constants are grouped by three source-only
 * StringDef annotations: ReturnType, Source and ImgFileType.
 */
package com.meituan.banma.csi.service.basic;

import androidx.annotation.StringDef;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.AudioData;
import com.meituan.banma.csi.bean.ChooseImageInfo;
import com.meituan.banma.csi.bean.ChooseVideoInfo;
import com.meituan.banma.csi.bean.CompressImageData;
import com.meituan.banma.csi.bean.ImageInfo;
import com.meituan.banma.csi.bean.SnapShotResult;
import com.meituan.banma.csi.bean.WaterMaskImageData;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public interface IMedia extends ICsi {
    String TAG = "IMedia";
    /**
     * Resolved once, when the interface is initialized, from the ICsi service registered under
     * this TAG and cast to IMedia.
     */
    IMedia sInstance = (IMedia) ServiceUtils.getService(ICsi.class, IMedia.TAG);

    /**
     * Each constant's value equals its own name, so localId is "localId" and base64 is "base64".
     */
    String localId = "localId";
    String base64 = "base64";
    String camera = "camera";
    String gallery = "gallery";
    /**
     * PNG also serves as the fileType default of takeSnapshot and canvasToTempFilePath.
     */
    String PNG = "png";
    String JPG = "jpg";

    /**
     * Retained only in source, so it serves lint checks and is absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({localId, base64})
    @interface ReturnType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({camera, gallery})
    @interface Source {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({PNG, JPG})
    @interface ImgFileType {
    }

    @CsiMethod
    void chooseImage(@CsiParam(name = "sceneToken") String sceneToken,
                     @CsiParam(name = "source") String source,
                     @CsiParam(name = "returnType") String returnType,
                     @CsiCallBack Callback<ChooseImageInfo> callback);

    @CsiMethod
    void saveImageToPhotosAlbum(@CsiParam(name = "sceneToken") String sceneToken,
                                @CsiParam(name = "filePath") String filePath,
                                @CsiCallBack Callback callback);

    @CsiMethod
    void saveVideoToPhotosAlbum(@CsiParam(name = "sceneToken") String sceneToken,
                                @CsiParam(name = "filePath") String filePath,
                                @CsiCallBack Callback callback);

    @CsiMethod
    void previewImage(@CsiParam(name = "urls") ArrayList<String> urlList,
                      @CsiParam(name = "current") String current,
                      @CsiParam(name = "descText") String descText) throws CsiError;

    /**
     * maxDuration, maxFileSize, quality and keep declare no default values, unlike the snapshot
     * parameters.
     */
    @CsiMethod
    void chooseVideo(@CsiParam(name = "source") String source,
                     @CsiParam(name = "maxDuration") int maxDuration,
                     @CsiParam(name = "maxFileSize") int maxFileSize,
                     @CsiParam(name = "quality") String quality,
                     @CsiParam(name = "keep") int keep,
                     @CsiCallBack Callback<ChooseVideoInfo> callback);

    @CsiMethod
    void playVideo(@CsiParam(name = "videoUri") String videoUri) throws CsiError;

    @CsiMethod
    void startRecord(@CsiParam(name = "sceneToken") String sceneToken,
                     @CsiCallBack Callback<AudioData> callback);

    /**
     * Takes only a raw Callback with no result type, unlike startRecord, which delivers AudioData.
     */
    @CsiMethod
    void stopRecord(@CsiCallBack Callback callback);

    /**
     * Mirrors the fields of TakeSnapshotArgs: tag, destWidth, destHeight, fileType defaulting to
     * PNG and quality defaulting to the string "1".
     */
    @CsiMethod
    void takeSnapshot(@CsiParam(name = "tag") String tag,
                      @CsiParam(name = "destWidth") int destWidth,
                      @CsiParam(name = "destHeight") int destHeight,
                      @CsiParam(name = "fileType", defaultValue = PNG) String fileType,
                      @CsiParam(name = "quality", defaultValue = "1") double quality,
                      @CsiCallBack Callback<SnapShotResult> callback);

    /**
     * Same shape as takeSnapshot plus the x, y, width and height of the crop rectangle, matching
     * CanvasToTempFilePathArgs, and it also answers with SnapShotResult.
     */
    @CsiMethod
    void canvasToTempFilePath(@CsiParam(name = "x") int x,
                              @CsiParam(name = "y") int y,
                              @CsiParam(name = "width") int width,
                              @CsiParam(name = "height") int height,
                              @CsiParam(name = "destWidth") int destWidth,
                              @CsiParam(name = "destHeight") int destHeight,
                              @CsiParam(name = "fileType", defaultValue = PNG) String fileType,
                              @CsiParam(name = "quality", defaultValue = "1") double quality,
                              @CsiCallBack Callback<SnapShotResult> callback);

    /**
     * quality here is an int, whereas both snapshot methods take a double quality.
     */
    @CsiMethod
    void compressImage(@CsiParam(name = "src") String src,
                       @CsiParam(name = "quality") int quality,
                       @CsiCallBack Callback<CompressImageData> callback);

    /**
     * textArray arrives as a String array, and the result is a WaterMaskImageData holding a
     * temporary file path.
     */
    @CsiMethod
    void addWaterMask(@CsiParam(name = "src") String src,
                      @CsiParam(name = "textArray") String[] textArray,
                      @CsiCallBack Callback<WaterMaskImageData> callback);
    /**
     * The result is the top-level ImageInfo bean, not ChooseImageInfo.ImageInfo.
     */
    @CsiMethod
    void getImageInfo(@CsiParam(name = "src") String src,
                      @CsiCallBack Callback<ImageInfo> callback);
}
