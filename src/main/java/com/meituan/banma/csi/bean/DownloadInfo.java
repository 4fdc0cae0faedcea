/*
 * Holds a download's temporary file path, status code and file path.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class DownloadInfo extends BaseBean {
    public String tempFilePath;
    public int statusCode;
    public String filePath;
}
