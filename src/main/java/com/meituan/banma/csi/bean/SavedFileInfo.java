/*
 * Carries the path of a saved file, set through the only constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class SavedFileInfo extends BaseBean {
    public String savedFilePath;

    public SavedFileInfo(String savedFilePath) {
        this.savedFilePath = savedFilePath;
    }
}
