package com.meituan.banma.matrix.python;

public interface IPyLibsInstallListener {
    /**
     * python依赖包安装回调，isSucceed只是说明一个库成功，但并不是所有都成功
     * @param LIBS
     * @param isSucceed
     */
    void onInstall(PyLibInstaller.LIBS LIBS, boolean isSucceed);

    /**
     * 安装结束回调，isSucceed:true代表全部成功，并且可用，false则不确定是否可用，详见errorMsg
     * @param isSucceed
     * @param errorMsg
     */
    void onInstallSucceed(boolean isSucceed, String errorMsg);
}
