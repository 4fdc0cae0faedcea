/*
 * Loads a font file named by params.source and registers it under params.family in the shared
 * typeface provider. A source recognised as a dio file is first copied into the path provider's
 * base directory, while any other non-empty resolved path is used as is. A missing or unusable
 * source fails with 20004 and a font that cannot be parsed fails with 20003, both with a response
 * whose status is "error"; success returns status "loaded".
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.file.FileUtils2;
import com.meituan.dio.easy.UrlDownloader;

import java.io.File;
import java.io.IOException;

public class FontApi implements IMsiApi {
    @MsiApiMethod(name = "loadFontFace", request = FontFaceParams.class, response = FontFaceResponse.class)
    public void loadFontFace(FontFaceParams params, ApiContext context) {
        String fontFacePath = null;

        String source = context.getPathProvider().resolvePath(params.source);
        // 先尝试读dio
        if (FileUtils2.isDioFile(source)) {
            //丢到cache目录
            File file = new File(context.getPathProvider().getBaseDirectory(), String.valueOf(source.hashCode()));
            if (!file.exists()) {
                UrlDownloader downloader = new UrlDownloader(source);
                try {
                    downloader.copyTo(file);
                    fontFacePath = file.getAbsolutePath();
                } catch (IOException e) {
                    // A failed copy leaves the path null, which the check below turns into error
                    // 20004.
                    fontFacePath = null;
                }

            } else {
                fontFacePath = file.getAbsolutePath();
            }
            if (TextUtils.isEmpty(fontFacePath)) {
                MsiLog.warn("FontApidio文件解析失败, fontfacePath为空 source: " + params.source);
            }
        } else if (!TextUtils.isEmpty(source)) {
            // 先尝试作为本地路径使用
            fontFacePath = (source);

        }

        if (TextUtils.isEmpty(fontFacePath)) {
            FontFaceResponse fontFaceResponse = new FontFaceResponse();
            fontFaceResponse.status = STATUS_ERROR;
            context.failWithResponse("source解析失败", fontFaceResponse, ApiError.create(20004));
            return;
        }

        File fontFaceFile = new File(fontFacePath);

        // Also catches a plain local path that resolves to nothing on disk, so parsing is
        // attempted only on an existing file.
        if (TextUtils.isEmpty(fontFacePath) || !fontFaceFile.exists()) {
            FontFaceResponse fontFaceResponse = new FontFaceResponse();
            fontFaceResponse.status = STATUS_ERROR;
            context.failWithResponse("source解析失败", fontFaceResponse, ApiError.create(20004));
            return;
        }

        try {
            // 读取字体文件
            Typeface typeface = Typeface.createFromFile(fontFaceFile);
            // A null typeface is treated the same as a parse exception: error 20003 with status
            // "error".
            if (typeface == null) {
                FontFaceResponse fontFaceResponse = new FontFaceResponse();
                fontFaceResponse.status = STATUS_ERROR;
                context.failWithResponse("字体解析失败", fontFaceResponse, ApiError.create(20003));
                return;
            }
            // 字体解析完毕, 更新缓存
            MsiEnvironment.getTypefaceProvider().putTypeface(params.family, typeface);
            FontFaceResponse fontFaceResponse = new FontFaceResponse();
            fontFaceResponse.status = STATUS_LOADED;
            context.onSuccess(fontFaceResponse);

        } catch (Exception e) {
            // createFromFile can throw on an unreadable or malformed file; the exception is logged
            // and reported as error 20003.
            MsiLog.error("FontApi字体解析失败, fontFacePath: " + fontFacePath + " e: " + e.getMessage());
            FontFaceResponse fontFaceResponse = new FontFaceResponse();
            fontFaceResponse.status = STATUS_ERROR;
            context.failWithResponse("字体解析失败", fontFaceResponse, ApiError.create(20003));
            return;
        }

    }

    private static final String STATUS_LOADED = "loaded";
    private static final String STATUS_ERROR = "error";
}
