/*
 * Process-wide cache of ActivityRecords built from ActivityTracker's weak activity references. The
 * list is built on first use and rebuilt only by refreshRecords or getRecords(true), so lookups
 * may see an old snapshot; findById and findByUrl therefore skip records whose activity is gone,
 * finishing or destroyed. finishAbove finishes each record that comes after a given one in that
 * list.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.waimai.machpro.router.ActivityTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ActivityStack {
  public static final ActivityStack INSTANCE = new ActivityStack();

  /**
   * Null until the first getRecords or refreshRecords call; each refresh replaces it with a new
   * list.
   */
  public ArrayList<ActivityRecord> records = null;

  public final ActivityRecord findById(String instanceId) {
    if (TextUtils.isEmpty(instanceId)) {
      return null;
    }
    ArrayList<ActivityRecord> list = getRecords(false);
    // Returns the first live record with this id; a dead record with the same id is passed over
    // and the search goes on.
    for (ActivityRecord record : list) {
      if (TextUtils.equals(record.instanceId, instanceId)) {
        Activity activity = record.getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
          continue;
        }
        return record;
      }
    }
    return null;
  }

  public final ActivityRecord findByUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    ArrayList<ActivityRecord> list = getRecords(false);
    for (ActivityRecord candidate : list) {
      boolean match = false;
      if (candidate != null) {
        if (TextUtils.equals(candidate.url, url)) {
          match = true;
        } else if (candidate.isMrn && candidate.url != null) {
          if (!TextUtils.equals(candidate.url, url)) {
            // MRN pages match when the path and the mrn_* query parameters agree
            int indexSrc = candidate.url.indexOf('?');
            int indexDst = url.indexOf('?');
            match = (indexSrc >= 0) && (indexDst >= 0)
                && TextUtils.equals(candidate.url.substring(0, indexSrc), url.substring(0, indexDst));
            if (match) {
              Uri srcUri = Uri.parse(candidate.url);
              Uri dstUri = Uri.parse(url);
              match = TextUtils.equals(srcUri.getQueryParameter("mrn_biz"), dstUri.getQueryParameter("mrn_biz"))
                  && TextUtils.equals(srcUri.getQueryParameter("mrn_entry"), dstUri.getQueryParameter("mrn_entry"))
                  && TextUtils.equals(srcUri.getQueryParameter("mrn_component"), dstUri.getQueryParameter("mrn_component"));
            }
          }
        }
      }
      if (match) {
        Activity activity = candidate.getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
          return candidate;
        }
      }
    }
    return null;
  }

  public final ArrayList<ActivityRecord> getRecords(boolean reload) {
    if (this.records != null && !reload) {
      return this.records;
    }
    refreshRecords();
    return this.records;
  }

  public final void finishAbove(ActivityRecord anchorRecord) {
    if (anchorRecord.getActivity() == null) {
      return;
    }
    ArrayList<ActivityRecord> list = getRecords(false);
    // lastIndexOf uses ActivityRecord.equals, so the anchor is found by instanceId and nothing is
    // finished if it is absent. Records are finished from the end of the list down to just above
    // the anchor.
    final int anchor = list.lastIndexOf(anchorRecord);
    if (anchor >= 0) {
      for (int i = list.size() - 1; i > anchor; i--) {
        ActivityRecord record = list.get(i);
        Activity activity = record.getActivity();
        if (activity != null) {
          activity.finish();
        }
      }
    }
  }

  public final void refreshRecords() {
    // Cleared references are skipped. List order follows the order returned by ActivityTracker.
    ArrayList<WeakReference<Activity>> activityRefs = ActivityTracker.getInstance().getActivityRefs();
    this.records = new ArrayList<>(activityRefs.size());
    for (WeakReference<Activity> ref : activityRefs) {
      if (ref != null && ref.get() != null) {
        records.add(new ActivityRecord(ref.get()));
      }
    }
  }
}
