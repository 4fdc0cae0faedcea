/*
 * Receives the final TaskIpcResultBean for a task request.
 */
package com.meituan.banma.matrix.ipc.taskipc.callback;

import com.meituan.banma.matrix.ipc.taskipc.bean.TaskIpcResultBean;

public interface CommonTaskIpcCallback {

    void onExecuteResult(TaskIpcResultBean result) ;

}
