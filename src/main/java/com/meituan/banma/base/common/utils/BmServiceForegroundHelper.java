/*
 * Starts services with an extra foreground path on API 26 and above, and keeps a short in-memory
 * trail of recent starts for diagnostics. startServiceCompat and startService both call
 * recordService after a start call returns; recordService appends to a bounded queue, and
 * getStartServiceRecords renders that queue as text. On the service side, startForeground and
 * startForegroundIfNeed promote a running Service. The notification comes from the registered
 * FgNotificationProvider, or from createFgNotification when no provider is set or it returns null.
 * Every start and promotion failure is logged and swallowed rather than thrown to the caller.
 */
package com.meituan.banma.base.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.RandomAndTextSteps;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.DefaultChannel;
import androidx.core.app.NotificationCompat;
import androidx.core.app.ForegroundServiceStarter;

import com.meituan.banma.base.common.log.LogUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class BmServiceForegroundHelper {

  public static final String TAG = "BmServiceForegroundHelper";

  /**
   * Boolean extra put as true on the intent whenever a start goes through the API 26+ foreground
   * path; ordinary starts never set it.
   */
  public static final String KEY_START_FOREGROUND = "KEY_START_FOREGROUND";
  /**
   * 前台通知 ID
   */
  public static final int FOREGROUND_SERVICE_NOTIFICATION_ID = -0x9151;

  /**
   * 默认渠道 ID
   */
  public static final String CHANNEL_ID = "default";

  /**
   * 默认渠道名称
   */
  public static final String CHANNEL_NAME = "其他";

  public interface FgNotificationProvider {

    @NonNull
    Notification getFgNotification();
  }

  /**
   * Static, so one provider serves every service promoted here; only promotions made after
   * setFgNotificationProvider see it, and while it is null the default notification is used.
   */
  private static FgNotificationProvider sFgNotificationProvider;

  public static void setFgNotificationProvider(FgNotificationProvider provider) {
    sFgNotificationProvider = provider;
  }

  /**
   * 创建默认前台通知
   */
  private static Notification createFgNotification(Context context) {
    LogUtils.d(TAG, "create default FgNotification.");
    // Switches to the application context so the notification builder does not keep a reference to
    // the Service passed in.
    context = context.getApplicationContext();

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
        .setContentTitle("")
        .setContentText("");

    // 创建默认渠道
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(DefaultChannel.create());
      }
    }

    return builder.build();
  }

  /**
   * 保存最近几次 startService 记录
   */
  private static final ConcurrentLinkedQueue<String> startServiceRecords = new ConcurrentLinkedQueue<>();

  /**
   * Joins the queued records oldest first, each followed by a newline; an empty queue yields an
   * empty string.
   */
  public static String getStartServiceRecords() {
    StringBuilder sb = new StringBuilder();
    for (String record : startServiceRecords) {
      sb.append(record).append("\n");
    }
    return sb.toString();
  }

  /**
   * Trims before adding, so the queue holds at most four entries: with four queued, one is polled
   * to leave three, and the new record makes four again.
   */
  private static void recordService(@NonNull Intent intent, boolean fg) {
    while (startServiceRecords.size() > 3) {
      // 添加新记录前最多保留 3 条旧记录
      startServiceRecords.poll();
    }
    // Each record carries the fg flag, the start time in whole seconds, the intent action, and the
    // component's short class name, which is empty when the intent names no component.
    StringBuilder record = RandomAndTextSteps.builderAround("fg=", " time=", fg)
        .append(System.currentTimeMillis() / 1000)
        .append(" act=")
        .append(intent.getAction())
        .append(" cmp=")
        .append(intent.getComponent() == null ? "" : intent.getComponent().getShortClassName());
    startServiceRecords.add(record.toString());

    LogUtils.d(TAG, "startService! " + record);
  }

  /**
   * 尝试启动为前台服务
   *
   * @param service 待启动为前台服务的 Service 对象
   */
  public static void startForeground(@NonNull Service service) {
    try {
      Notification notification = null;
      // A provider may still return null despite the annotation, so the result is checked before
      // it is used.
      if (sFgNotificationProvider != null) {
        notification = sFgNotificationProvider.getFgNotification();
      }
      if (notification == null) {
        // 没有 notification，使用默认 notification
        notification = createFgNotification(service);
      }
      // Every service promoted here posts its notification under this same fixed id.
      service.startForeground(BmServiceForegroundHelper.FOREGROUND_SERVICE_NOTIFICATION_ID, notification);
      LogUtils.d(TAG, "startForeground! Service=" + service.getClass().getSimpleName());
    } catch (Exception e) {
      LogUtils.e(TAG, "startForeground fail!\n" + Log.getStackTraceString(e));
    }
  }

  /**
   * Promotes only on API 26 and above; on older versions the service is left as it is.
   */
  public static void startForegroundIfNeed(@NonNull Service service) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForeground(service);
    }
  }

  /**
   * Android 8.0 及以上在 intent 中标记 {@link BmServiceForegroundHelper#KEY_START_FOREGROUND} 为 true
   * 并以前台服务方式启动, 否则调用普通的 startService
   */
  public static void startServiceCompat(@NonNull Context context, @NonNull Intent intent) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The flag goes onto the caller's own intent before the start so the started service
        // receives it; the intent stays modified afterwards.
        intent.putExtra(BmServiceForegroundHelper.KEY_START_FOREGROUND, true);
        ForegroundServiceStarter.start(context, intent);
        // Recorded only after the start call returns, so a start that throws leaves no record.
        recordService(intent, true);
      } else {
        context.startService(intent);
        recordService(intent, false);
      }
    } catch (Exception e) {
      LogUtils.e(TAG, "startServiceCompat fail!\n" + Log.getStackTraceString(e));
    }
  }

  /**
   * 封装一个尽量靠谱的 startService 方法
   * 先普通 startService, 如果崩了, 再尝试作为前台 FgService start 一下
   */
  public static void startService(@NonNull Context context, @NonNull Intent intent) {
    // Tries a plain start first. Only if that throws, and only on API 26 and above, is the same
    // intent retried with the foreground flag. Below API 26 a failure ends with the log.
    try {
      context.startService(intent);
      recordService(intent, false);
    } catch (Exception e) {
      LogUtils.e(TAG, "startService fail!\n" + Log.getStackTraceString(e));

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        intent.putExtra(KEY_START_FOREGROUND, true);
        try {
          ForegroundServiceStarter.start(context, intent);
          recordService(intent, true);
        } catch (Exception ee) {
          LogUtils.e(TAG, "startForegroundService fail!\n" + Log.getStackTraceString(ee));
        }
      }
    }
  }
}
