/*
 * Supplies an external-environment check whose execute ignores the environment and returns an
 * ExternalEnvStatus built from 1; both constructors do nothing.
 */
package com.meituan.mtwebkit.internal;

import com.meituan.mtwebkit.internal.update.model.ExternalEnvStatus;
import com.meituan.mtwebkit.internal.update.tasks.CheckUpdateExternalEnvInfoTask;

class DefaultExternalEnvInfoTask extends CheckUpdateExternalEnvInfoTask {

    public DefaultExternalEnvInfoTask() {}

    @Override
    public final ExternalEnvStatus execute() {
        return new ExternalEnvStatus(1);

    }

    public DefaultExternalEnvInfoTask(int i) {}
}
