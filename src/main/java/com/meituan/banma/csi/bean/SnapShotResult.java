/*
 * Carries the temporary file path of a snapshot image, set in the constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class SnapShotResult extends BaseBean {
    public String tempFilePath;

    public SnapShotResult(String tempFilePath) {
        this.tempFilePath = tempFilePath;
    }
}
