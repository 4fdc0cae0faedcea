package com.sankuai.android.diagnostics;

import java.util.List;

/***
 * 自定义诊断项提供接口
 */
public interface DiagnosticProvider {

    /***
     * 提供自定义诊断项
     *
     * @return 自定义诊断项
     */
    List<DiagnosticItem> getDiagnostics();
}
