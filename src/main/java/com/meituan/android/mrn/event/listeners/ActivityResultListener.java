/*
 * Defines the activity-result callback interface along with its event payload and a shared HANDLER
 * that routes an ActivityResultEvent to a listener's onActivityResult. The event extends
 * PageEvent, so EventDispatcher posts it under whatever page scopes it carries. The originating
 * activity is held weakly, while the request code, result code and intent are held directly.
 */
package com.meituan.android.mrn.event.listeners;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.mrn.event.BaseEventListener;
import com.meituan.android.mrn.event.PageEvent;

import java.lang.ref.WeakReference;

public interface ActivityResultListener {
  void onActivityResult(ActivityResultEvent event);

  class ActivityResultEventBase extends PageEvent {
  }

  final class ActivityResultEvent extends ActivityResultEventBase {
    public int requestCode;
    public int resultCode;
    public Intent data;
    public WeakReference<Activity> activityRef;

    /**
     * Returns null when no activity was set or the activity has since been collected.
     */
    public final Activity getActivity() {
      return activityRef == null ? null : activityRef.get();
    }

    public final Intent getData() {
      return data;
    }

    public final int getRequestCode() {
      return requestCode;
    }

    public final int getResultCode() {
      return resultCode;
    }

    public final void setActivity(Activity activity) {
      activityRef = new WeakReference<>(activity);
    }

    public final void setData(Intent data) {
      this.data = data;
    }

    public final void setRequestCode(int requestCode) {
      this.requestCode = requestCode;
    }

    public final void setResultCode(int resultCode) {
      this.resultCode = resultCode;
    }
  }

  /**
   * The fixed name "MRNOnActivityResultListener" is the key part EventDispatcher combines with
   * each scope.
   */
  abstract class ActivityResultListenerBase<O> extends BaseEventListener<ActivityResultListener, O> {
    @Override
    public final String getEventName() {
      return "MRNOnActivityResultListener";
    }
  }

  /**
   * Inherits accepts from BaseEventListener, so it returns false for any argument.
   */
  ActivityResultListenerBase<ActivityResultEvent> HANDLER = new ActivityResultListenerBase<ActivityResultEvent>() {
    @Override
    public final void onEvent(ActivityResultListener receiver, ActivityResultEvent event) {
      receiver.onActivityResult(event);
    }
  };
}
