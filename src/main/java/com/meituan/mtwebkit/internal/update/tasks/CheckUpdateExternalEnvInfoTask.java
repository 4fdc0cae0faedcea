/*
 * Task producing an ExternalEnvStatus; execute always returns one with status -1 and inspects
 * nothing.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.task.Task;
import com.meituan.mtwebkit.internal.update.model.ExternalEnvStatus;

/**
 * 获取外部条件错误对象的动作
 */
public class CheckUpdateExternalEnvInfoTask extends Task<ExternalEnvStatus> {
    @Override
    public ExternalEnvStatus execute() {
        return new ExternalEnvStatus(-1);
    }
}
