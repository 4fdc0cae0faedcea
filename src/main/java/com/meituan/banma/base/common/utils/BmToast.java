/*
 * Shows toasts built on the Application from CommonAgent, posting each one to a main-looper
 * Handler so callers may use any thread. Every show overload funnels into the three-argument text
 * version. That version drops the request before posting when the context is null or the text is
 * empty. On API 25 only, hook uses reflection to swap the toast's internal handler for a
 * HandlerWrapper. Exceptions raised while that handler processes messages are then caught and
 * logged, together with the text kept in sLastToast.
 */
package com.meituan.banma.base.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;

import java.lang.reflect.Field;

/**
 * Toast帮助类，该类展示Toast是以Application Context作为构造Toast的基础。
 */
public class BmToast {

  public static final String TAG = "BmToast";

  /**
   * Bound to the main looper at class load, so the posted runnable always creates and shows the
   * toast on the main thread.
   */
  private static Handler sHandler = new Handler(Looper.getMainLooper());
  /**
   * Written just before each toast is shown and read only by the HandlerWrapper logs, so it holds
   * the latest text, not necessarily the text of the toast that failed.
   */
  private static String sLastToast;

  public static void hook(Toast toast) {
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
      return;
    }
    ToastCompatForApi25.hook(toast);
  }

  public static void show(@StringRes int strRes) {
    show(strRes, true);
  }

  public static void show(@StringRes int strRes, boolean shortDuration) {
    Context context = CommonAgent.getApplication();
    if (context == null) {
      LogUtils.d(TAG, "context is null!");
      return;
    }

    CharSequence message = "";
    try {
      // A missing resource leaves message empty; the isEmpty check in the text overload then drops
      // the toast with only a debug log.
      message = context.getResources().getText(strRes);
    } catch (Resources.NotFoundException exception) {
      LogUtils.et(TAG, exception);
    }
    show(message, shortDuration, 0);
  }

  public static void show(CharSequence text) {
    show(text, true, 0);
  }

  public static void show(final CharSequence text, final boolean shortDuration) {
    show(text, shortDuration, 0);
  }

  public static void show(final CharSequence text, final boolean shortDuration, final int gravity) {
    final Application context = CommonAgent.getApplication();
    if (context == null || TextUtils.isEmpty(text)) {
      LogUtils.d(TAG, "context is null! content=" + text);
      return;
    }

    sHandler.post(new Runnable() {
      @Override
      public void run() {
        try {
          int duration = shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
          Toast toast = Toast.makeText(context, text, duration);
          // Only positive gravity values are applied, with zero offsets. The value 0, which the
          // shorter overloads pass, keeps the system placement.
          if (gravity > 0) {
            toast.setGravity(gravity, 0, 0);
          }
          sLastToast = text.toString();
          // The hook must run before show so the wrapper is already in place when the toast's own
          // handler receives its messages.
          BmToast.hook(toast);
          toast.show();
        } catch (Exception e) {
          LogUtils.e(TAG, "show toast fail! content=" + text);
          LogUtils.et(TAG, e);
        }
      }
    });
  }

  /**
   * API 25 上用包装的 Handler 替换 Toast 内部 TN 的 Handler，捕获其抛出的异常
   */
  public static class ToastCompatForApi25 {
    private static final String TAG = "ToastCompatForApi25";

    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
      try {
        // Resolved once at class load. If the lookup fails the fields stay null and hook throws on
        // each use; that exception is caught and logged, so the toast still shows unwrapped.
        sField_TN = Toast.class.getDeclaredField("mTN");
        sField_TN.setAccessible(true);
        sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
        sField_TN_Handler.setAccessible(true);
      } catch (Exception e) {
        LogUtils.et(TAG, e);
      }
    }

    public static void hook(Toast toast) {
      try {
        Object tn = sField_TN.get(toast);
        Handler tnHandler = (Handler) sField_TN_Handler.get(tn);
        // The original handler is kept inside the wrapper, so message handling is unchanged apart
        // from the catching.
        sField_TN_Handler.set(tn, new HandlerWrapper(tnHandler));
      } catch (Exception e) {
        LogUtils.et(TAG, e);
      }
    }

    public static class HandlerWrapper extends Handler {
      private Handler handler;

      public HandlerWrapper(Handler handler) {
        this.handler = handler;
      }

      @Override
      public void dispatchMessage(Message msg) {
        try {
          handler.dispatchMessage(msg);
        } catch (Exception e) {
          LogUtils.e(TAG, "dispatchMessage fail! content=" + sLastToast);
          LogUtils.et(TAG, e);
        }
      }

      @Override
      public void handleMessage(Message msg) {
        try {
          handler.handleMessage(msg);
        } catch (Exception e) {
          LogUtils.e(TAG, "handleMessage fail! content=" + sLastToast);
          LogUtils.et(TAG, e);
        }
      }
    }
  }
}
