/*
 * Promotes the given screen capture service to a foreground service, showing the supplied
 * notification under a fixed notification id and declaring the media projection foreground service
 * type.
 */
package com.meituan.android.common.locate.provider;

import android.app.Notification;
import android.content.pm.ServiceInfo;

import com.tencent.rtmp.video.ScreenCaptureService;

public final class ForegroundServiceHelper {

    public static void startForegroundService(ScreenCaptureService service, Notification notification) {
        service.startForeground(13957237,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }
}
