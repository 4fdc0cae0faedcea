/*
 * Callback for a log upload result: an error message, or a key on success.
 */
package com.meituan.banma.matrix.verify;

public interface IUploadLogFile {
    void onError(String message);

    void onSuccess(String key);

}
