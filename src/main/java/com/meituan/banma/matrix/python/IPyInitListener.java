package com.meituan.banma.matrix.python;

public interface IPyInitListener {
    /**
     * pyEngine初始化结束回调，失败说明不可用
     * @param isSuccess
     * @param errorMsg
     */
    void onInit(boolean isSuccess, String errorMsg);
}
