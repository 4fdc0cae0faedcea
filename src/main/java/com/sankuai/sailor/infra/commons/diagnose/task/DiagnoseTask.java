/*
 * Empty Callable base shared by PingTask and ReqTask, which extend it raw and return Object.
 */
package com.sankuai.sailor.infra.commons.diagnose.task;

import java.util.concurrent.Callable;

public abstract class DiagnoseTask<V> implements Callable<V> {
}
