/*
 * Immutable snapshot of one Activity taken at construction: an id string, the launch URL, and for
 * MRN container activities the biz, entry and component read from the container's PathUtils. The
 * Activity is held only weakly, so getActivity can return null once it is collected. ActivityStack
 * builds these records and compares them with equals, which looks only at instanceId.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.container.ContainerDelegate;
import com.meituan.android.mrn.container.MRNBaseActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityRecord {

  public final WeakReference<Activity> activityRef;
  public final String instanceId;
  public final String url;
  public final String biz;
  public final String entry;
  public final String component;
  public final boolean isMrn;

  public ActivityRecord(Activity activity) {
    if (activity == null) {
      this.activityRef = null;
      this.instanceId = null;
      this.url = null;
      this.biz = null;
      this.entry = null;
      this.component = null;
      this.isMrn = false;
      return;
    }
    this.activityRef = new WeakReference<>(activity);
    // The id is the activity's hashCode as text, so two records of one Activity are equal; a null
    // activity leaves every field null, and such records equal each other.
    this.instanceId = String.valueOf(activity.hashCode());
    this.isMrn = activity instanceof MRNBaseActivity;
    Intent intent = activity.getIntent();
    this.url = intent == null ? null : intent.getDataString();
    String biz = null;
    String entry = null;
    String component = null;
    // biz, entry and component stay null for non-MRN activities and whenever the container
    // delegate or its PathUtils is missing.
    if (isMrn) {
      ContainerDelegate container = ((MRNBaseActivity) activity).getContainerDelegate();
      if (container != null) {
        PathUtils pathUtils = container.getPathUtils();
        if (pathUtils != null) {
          biz = pathUtils.getBiz();
          entry = pathUtils.getEntry();
          component = pathUtils.getComponent();
        }
      }
    }
    this.biz = biz;
    this.entry = entry;
    this.component = component;
  }

  public final Activity getActivity() {
    if (activityRef == null) {
      return null;
    }
    return activityRef.get();
  }

  public final WritableMap toWritableMap() {
    WritableMap map = Arguments.createMap();
    map.putString("id", this.instanceId);
    map.putString("type", this.isMrn ? "MRN" : "native");
    map.putString("url", this.url);
    map.putString("biz", this.biz);
    map.putString("entry", this.entry);
    map.putString("component", this.component);
    return map;
  }

  public final JSONObject toJson() {
    // Same keys as toWritableMap, but org.json drops a key whose value is null, so missing fields
    // are left out here instead of being sent as null.
    JSONObject json = new JSONObject();
    try {
      json.put("id", this.instanceId);
      json.put("type", this.isMrn ? "MRN" : "native");
      json.put("url", this.url);
      json.put("biz", this.biz);
      json.put("entry", this.entry);
      json.put("component", this.component);
    } catch (JSONException ignored) {
    }
    return json;
  }

  @Override
  public final boolean equals(@Nullable Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof ActivityRecord) {
      String other = ((ActivityRecord) obj).instanceId;

      return TextUtils.equals(this.instanceId, other);
    }
    return false;
  }
}
