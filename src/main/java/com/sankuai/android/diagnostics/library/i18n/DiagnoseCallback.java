package com.sankuai.android.diagnostics.library.i18n;

import com.sankuai.android.diagnostics.library.i18n.module.DiagnoseResultModel;

/**
 * 诊断结果回调
 */
public interface DiagnoseCallback {

    /**
     * 诊断完成
     *
     * @param resultModel resultModel
     */
    void onSuccess(DiagnoseResultModel resultModel);

    /**
     * 诊断失败
     * @param errorCode errorCode
     */
    void onFailure(int errorCode);
}
