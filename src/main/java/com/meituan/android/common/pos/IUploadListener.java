/*
 * Callback contract invoked after an upload has completed successfully.
 */
package com.meituan.android.common.pos;

public interface IUploadListener {
    void upLoadSuccess();
}
