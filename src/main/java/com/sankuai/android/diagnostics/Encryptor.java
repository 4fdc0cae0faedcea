package com.sankuai.android.diagnostics;

/**
 * 加密接口
 */
public interface Encryptor {

    /**
     * 加密数据
     *
     * @param src 原始数据
     * @return 加密后的数据
     */
    byte[] encrypt(byte[] src);

    /**
     * 解密数据
     *
     * @param src 原始数据
     * @return 解密后的数据
     */
    byte[] decrypt(byte[] src);
}
