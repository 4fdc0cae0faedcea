package com.sankuai.sailor.infra.contianer.knb.compress;

import android.content.Context;

import com.sankuai.sailor.infra.contianer.knb.jshandler.SailorCompressJsHandler;

public final class VideoCompressor {

    /**
     * 通过异步任务压缩视频
     *
     * @param sourcePath 源文件路径
     * @param outputPath 输出根目录
     * @param quality    压缩质量
     * @param fileName   输出文件名称
     * @param context    上下文
     */
    public static void compressVideo(String sourcePath, String outputPath,
                                     int quality, String fileName, Context context, SailorCompressJsHandler.CompressCallback callback) {

        VideoCompressTask.CompressParams params = new VideoCompressTask.CompressParams(sourcePath, outputPath, quality, fileName);

        VideoCompressTask task = new VideoCompressTask(context, params, callback);

        task.execute();
    }

}
