package com.sankuai.android.diagnostics;

import android.content.Context;

import java.util.HashMap;
import java.util.Set;

/***
 * 诊断项接口
 */
public interface DiagnosticItem {

    /***
     * 诊断项名称
     *
     * @return 诊断项名称
     */
    String name();

    /***
     * 诊断项标题
     *
     * @return 诊断项标题
     */
    String getTitle();

    /***
     * 记录当前诊断项检测批次
     *
     * @param badge 检测批次号
     */
    void setBadge(String badge);

    /***
     * 开始诊断
     *
     * @param context 诊断上下文
     * @param manager 诊断管理器
     * @throws InterruptedException 诊断线程被中断
     */
    void diagnose(Context context, DiagnosticsManager manager) throws InterruptedException;

    /***
     * 获取当前诊断项的所有诊断步骤
     *
     * @return 诊断步骤
     */
    Set<String> getKeys();

    /***
     * 获取当前诊断项检测批次
     *
     * @return 诊断项检测批次
     */
    String getBadge();

    /***
     * 获取当前诊断步骤的分数
     *
     * @param key 诊断步骤
     * @return 诊断步骤的分数
     */
    double getScore(String key);

    /***
     * 获取当前诊断项参数
     *
     * @return 当前诊断项参数
     */
    HashMap<String, String> getArgs();

    /***
     * 获取当前诊断步骤的描述
     *
     * @param key 诊断步骤
     * @return 诊断步骤的描述
     */
    String getDescription(String key);
}
