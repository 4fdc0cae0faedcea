/*
 * Two-outcome listener for a diagnosis run; neither method receives any result data.
 */
package com.sankuai.sailor.infra.commons.diagnose.callback;

public interface DiagnoseCallback {
    //诊断成功
    void onSuccess();

    //诊断失败
    void onFailed();
}
