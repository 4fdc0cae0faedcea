package com.sankuai.android.diagnostics;

/***
 * 诊断处理接口
 */
public interface DiagnosticListener {

    /***
     * 开始诊断所有诊断项
     */
    void onStart();

    /***
     * 开始诊断指定诊断项
     *
     * @param item 指定诊断项
     */
    void onItemStart(DiagnosticItem item);

    /***
     * 开始诊断指定诊断项的指定诊断步骤
     *
     * @param item 诊断项
     * @param key  诊断步骤
     */
    void onStepStart(BaseDiagnostic item, String key);

    /***
     * 记录诊断信息
     *
     * @param item    诊断项
     * @param key     诊断步骤
     * @param message 诊断信息
     */
    void onLog(DiagnosticItem item, String key, String message);

    /***
     * 完成指定诊断项
     *
     * @param item  诊断项
     * @param score 诊断分数
     */
    void onItemScore(DiagnosticItem item, short score);

    /***
     * 完成所有诊断项诊断
     */
    void onComplete();
}
