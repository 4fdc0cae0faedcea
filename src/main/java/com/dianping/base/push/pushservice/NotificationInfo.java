/*
 * Plain mutable holder for a title, a content text and a PendingIntent; it has no behaviour of its
 * own.
 */
package com.dianping.base.push.pushservice;

import android.app.PendingIntent;

public final class NotificationInfo {
    public PendingIntent contentIntent;
    public String title;
    public String content;

    public NotificationInfo() {
    }
}
