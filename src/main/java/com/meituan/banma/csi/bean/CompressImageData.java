/*
 * Holds the temporary file path of a compressed image.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class CompressImageData extends BaseBean {
    public String tempFilePath;
}
