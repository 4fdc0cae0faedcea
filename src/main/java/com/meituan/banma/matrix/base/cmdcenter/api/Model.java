/*
 * Plain holder for a downloadable model file's location, checksum, version and packing settings,
 * filled from JSON by ModelInfo.getModel.
 */
package com.meituan.banma.matrix.base.cmdcenter.api;

import androidx.annotation.Keep;

@Keep
public class Model {
    //模型文件下载url
    public String url;

    //md5
    public String md5;

    //模型版本号
    public String version;

    //压缩类型
    public int compressType;

    //加密类型
    public int encryptType;

    //加密秘钥
    public String encryptionKey;

    //加密向量
    public String ivKey;

    public Model() {
    }
}
