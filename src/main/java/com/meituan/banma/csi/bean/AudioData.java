/*
 * Carries the path string of a temporary audio file, set once through the constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class AudioData extends BaseBean {
    public String tempFile;

    public AudioData(String tempFile) {
        this.tempFile = tempFile;
    }
}
