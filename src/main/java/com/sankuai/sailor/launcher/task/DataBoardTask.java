/*
 * Background startup task that calls DataBoard.init once with the application and the flag true.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.meituan.banma.databoard.DataBoard;

public final class DataBoardTask extends AuroraAsyncTask {

    public DataBoardTask() {
        super("DataBoardTask");
    }

    @Override
    public void execute(Application application) {
        DataBoard.init(application, true);
    }
}
