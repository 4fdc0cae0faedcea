/*
 * Async startup task that logs its start, obtains parameters from l2.e with the application and an
 * HttpDnsUtils, and logs the integer code from the final call.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.dianping.networklog.Logan;
import com.meituan.android.aurora.AuroraAsyncTask;
import com.meituan.android.httpdns.HttpDnsUtils;
import com.obdarel.sdk.pri_mini.l2;

public final class TuringShieldTask extends AuroraAsyncTask {
    public TuringShieldTask() {
        super("TuringShield");
    }

    @Override
    public void execute(Application application) {
        Logan.w("TuringShieldstart initTuring", 3);
        l2.a_2 params = l2.e(application, new HttpDnsUtils());
        params.b();
        params.c("https://www.turingfraud.net:30013");

        int code = params.a().f();
        // Code 0 logs "init success"; any other code, such as 5, logs "init fail, err code is: 5".
        Logan.w("TuringShield, " + (code == 0 ? "init success" : "init fail, err code is: " + code),
                3);
    }
}
