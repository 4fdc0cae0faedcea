package com.meituan.android.common.weaver.interfaces.ffp;

/**
 * A page that shows a dynamic (DaltaVo) bundle and names it for the first-frame report.
 */
public interface IFFPPageDaltaVo {
    String getDaltaVoBundleName();
}
