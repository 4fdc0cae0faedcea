/*
 * Passes a one-element array, holding b.formatToday applied to a yyyy-MM-dd format, to Logan.s
 * along with the platform device id. NetDiagnose schedules it 1000 ms after each reported
 * diagnosis.
 */
package com.sankuai.sailor.infra.commons.diagnose;

import com.alibaba.android.bindingx.core.internal.b;
import com.dianping.networklog.Logan;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

import java.text.SimpleDateFormat;

public final class LogUploadTask implements Runnable {
    @Override
    public void run() {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        //上传 Logan 日志
        Logan.s(new String[]{b.formatToday(dayFormat)}, PlatformInfo.getInstance().getDeviceId());
    }
}
