package com.sankuai.waimai.router.activity;

import android.content.ActivityNotFoundException;

/**
 * 检查Activity是否能正常打开的接口
 *
 */
public interface ActivityLaunchCheck {
    /**
     * 检查是否能打开Activity
     *
     * @return true为能正常打开，false为不能正常打开
     * @throws ActivityNotFoundException 检查失败抛出的异常
     * @throws SecurityException         检查失败抛出的异常
     */
    boolean check() throws ActivityNotFoundException, SecurityException;
}
