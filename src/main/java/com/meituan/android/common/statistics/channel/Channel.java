package com.meituan.android.common.statistics.channel;

import android.util.Log;

import com.meituan.android.common.statistics.Interface.AbsEnvironment;
import com.meituan.android.common.statistics.entity.EventInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One named event channel: page views, page disappears, module views and clicks. Each event gets
 * the next sequence number and the environment's values, and is written to logcat (the app has no
 * analytics server of its own).
 */
public class Channel {

    private static final String TAG = "Statistics";
    private static final AtomicLong SEQ = new AtomicLong();

    private final String name;
    private final AbsEnvironment environment;
    private final Map<String, Map<String, Object>> tags = new HashMap<>();

    public Channel(String name, AbsEnvironment environment) {
        this.name = name;
        this.environment = environment;
    }

    public long getSeq() {
        return SEQ.get();
    }

    public void writePageView(String pageKey, String cid, Map<String, Object> params) {
        write("PV", pageKey, null, cid, params);
    }

    public void writePageDisappear(String pageKey, String cid) {
        write("PD", pageKey, null, cid, null);
    }

    public void writePageDisappear(String pageKey, String cid, Map<String, Object> params) {
        write("PD", pageKey, null, cid, params);
    }

    public void writeModelView(String pageKey, String bid, Map<String, Object> params, String cid) {
        write("MV", pageKey, bid, cid, params);
    }

    public void writeModelClick(String pageKey, String bid, Map<String, Object> params, String cid) {
        write("MC", pageKey, bid, cid, params);
    }

    /** A click; a mergeable one is written the same way (this channel merges nothing). */
    public void writeModelClick(String pageKey, String bid, Map<String, Object> params, String cid, boolean mergeable) {
        write("MC", pageKey, bid, cid, params);
    }

    public void writeModeViewMergable(String pageKey, String bid, Map<String, Object> params, String cid) {
        write("MV", pageKey, bid, cid, params);
    }

    public void writeBizOrder(String pageKey, String bid, Map<String, Object> params, String cid) {
        write("BO", pageKey, bid, cid, params);
    }

    /** An event of another kind, written under its name or event type. */
    public void writeEvent(String pageKey, EventInfo eventInfo) {
        String type = eventInfo.nm != null ? eventInfo.nm.name() : eventInfo.event_type;
        write(type, pageKey, eventInfo.val_bid, eventInfo.val_cid, eventInfo.val_lab);
    }

    /** Merges values into the tag; the category is not kept apart. */
    public void updateTag(String tagName, String category, Map<String, Object> values) {
        updateTag(tagName, values);
    }

    public void updateTag(String tagName, Map<String, Object> values) {
        synchronized (tags) {
            Map<String, Object> tag = tags.get(tagName);
            if (tag == null) {
                tag = new HashMap<>();
                tags.put(tagName, tag);
            }
            if (values != null) {
                tag.putAll(values);
            }
        }
    }

    public Map<String, Object> getTag(String tagName) {
        synchronized (tags) {
            Map<String, Object> tag = tags.get(tagName);
            return tag == null ? null : new HashMap<>(tag);
        }
    }

    private void write(String type, String pageKey, String bid, String cid, Map<String, Object> params) {
        long seq = SEQ.incrementAndGet();
        StringBuilder event = new StringBuilder();
        event.append(name).append(' ').append(type).append(" seq=").append(seq)
                .append(" page=").append(pageKey).append(" cid=").append(cid);
        if (bid != null) {
            event.append(" bid=").append(bid);
        }
        if (environment != null) {
            event.append(" app=").append(environment.getAppId()).append(" ch=").append(environment.getCh())
                    .append(" uid=").append(environment.getUid());
        }
        event.append(" lab=").append(params);
        Log.i(TAG, event.toString());
    }
}
