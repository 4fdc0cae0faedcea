/*
 * Mutable holder for the start of a first-frame measurement: the activity, page name and start
 * time, plus an optional tech stack, root view and render type. Every field is public and set
 * without checks.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

public class FFPStartEvent {

  public Activity activity;
  public String techStack;
  public String pageName;
  public long startTime;
  public View rootView;
  public String renderType;

  /**
   * Leaves techStack, rootView and renderType null.
   */
  public FFPStartEvent(Activity activity, String pageName, long startTime) {
    this.activity = activity;
    this.pageName = pageName;
    this.startTime = startTime;
  }

  public FFPStartEvent(Activity activity, String techStack, String pageName, long startTime, View rootView, String renderType) {
    this.activity = activity;
    this.techStack = techStack;
    this.pageName = pageName;
    this.startTime = startTime;
    this.rootView = rootView;
    this.renderType = renderType;
  }

  @NonNull
  @Override
  public String toString() {
    // The activity is printed through FFPUtil.idOfObj rather than its own toString, while rootView
    // is printed by plain string concatenation.
    return "FFPStartEvent{" +
        "activity=" + FFPUtil.idOfObj(activity) +
        ", techStack=" + techStack +
        ", pageName=" + pageName +
        ", startTime=" + startTime +
        ", rootView=" + rootView +
        ", renderType=" + renderType +
        '}';
  }
}
