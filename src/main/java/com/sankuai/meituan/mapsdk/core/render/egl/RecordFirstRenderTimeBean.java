/*
 * Collects timings for the map's first rendered frame, carries them between threads inside a
 * Message, and reports them once. The setters and add methods take a start timestamp and store the
 * elapsed milliseconds, with lists holding one entry per measured map render or EGL swap.
 * recordTotalConsumeTime closes the span from onResumeStartTime. attachToMessage parcels the bean
 * into a Bundle, and writeToParcel and CREATOR restore it field by field. reportFirstRenderTime
 * then formats the values and hands them to MapReporter only if a total time was recorded.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.sankuai.meituan.mapsdk.core.MapRenderSession;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReporter;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.util.ArrayList;

public final class RecordFirstRenderTimeBean implements Parcelable {

    /**
     * Set only by the constructor or from a parcel; when true it keeps the report off the isRaptor
     * path.
     */
    public boolean isSwitchBackground;

    public int eglCreateSurfaceTime;

    public int createEglContextTime;

    /**
     * Raw lists that hold Integer millisecond values; the parcel reader restores them with
     * Integer's class loader.
     */
    public ArrayList mapRenderTimes;

    public ArrayList eglSwapTimes;

    public int frameInvalidCount;

    // data swap error
    public ArrayList eglSwapErrorCodes;

    /**
     * Stored as given and printed only in reuse-engine mode.
     */
    public int toMainThreadTime;
    /**
     * A wall-clock timestamp, not a duration; the report's toChildThread is this value minus
     * onResumeStartTime.
     */
    public long switchThreadsStartTime;

    public long onResumeStartTime;
    public int totalConsumeTime;  // onResumeStartTime -> Frame end

    /**
     * Ignores zero and negative values, so a bad input keeps the earlier value, which is -1 from
     * the main constructor.
     */
    public final void setOnResumeStartTime(long onResumeStartTime) {
        if (onResumeStartTime <= 0) {
            return;
        }
        this.onResumeStartTime = onResumeStartTime;
    }

    public final void setSwitchThreadsStartTime(long switchThreadsStartTime) {
        this.switchThreadsStartTime = switchThreadsStartTime;
    }

    public final void setToMainThreadTime(int toMainThreadTime) {
        this.toMainThreadTime = toMainThreadTime;
    }

    /**
     * Takes a start timestamp and keeps the milliseconds elapsed since then, cast to int: a start
     * 40 ms ago stores 40. A start of 0 or below leaves the field unchanged.
     */
    public final void setCreateEglContextTime(long createEglContextTime) {
        if (createEglContextTime > 0) {
            this.createEglContextTime = (int) (System.currentTimeMillis() - createEglContextTime);
        }
    }

    public final void setEglCreateSurfaceTime(long eglCreateSurfaceTime) {
        if (eglCreateSurfaceTime > 0) {
            this.eglCreateSurfaceTime = (int) (System.currentTimeMillis() - eglCreateSurfaceTime);
        }
    }

    /**
     * Each valid call appends one duration, so the list grows with every render measured before
     * the report.
     */
    public final void addMapRenderTime(long mapRenderStartTime) {
        if (mapRenderStartTime > 0) {
            int mapRenderTime = (int) (System.currentTimeMillis() - mapRenderStartTime);
            mapRenderTimes.add(mapRenderTime);
        }
    }

    public final void addEglSwapTime(long eglSwapStartTime) {
        if (eglSwapStartTime > 0) {
            int time = (int) (System.currentTimeMillis() - eglSwapStartTime);
            eglSwapTimes.add(time);
        }
    }

    public final void incrementFrameInvalidCount() {
        frameInvalidCount++;
    }

    public final void addEglSwapErrorCode(int errorCode) {
        eglSwapErrorCodes.add(errorCode);
    }

    /**
     * Stamps the moment the message is built under its own key next to the parceled bean; setData
     * replaces any Bundle already on the message.
     */
    public final void attachToMessage(Message msg) {
        if (msg == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("switch_threads_start_time_tag", System.currentTimeMillis());
        bundle.putParcelable("record_first_frame_time_tag", this);
        msg.setData(bundle);
    }

    /**
     * Must run before reportFirstRenderTime: until it sets a positive total, getStringJson returns
     * null and nothing is reported. Example: a resume at 5000 and a call at 5180 give a total of
     * 180.
     */
    public final void recordTotalConsumeTime() {
        if (onResumeStartTime > 0) {
            totalConsumeTime = (int) (System.currentTimeMillis() - onResumeStartTime);
        }
    }

    public final void reportFirstRenderTime(MapRenderSession renderSession, boolean isReuseEngine, boolean isHeadless,
                                      Platform platform, String eglInfo, int reuseCount) {
        if (renderSession == null) {
            return;
        }
        String json = getStringJson(renderSession, isReuseEngine, platform, reuseCount);
        if (json == null) {
            return;
        }
        // Reached only after both early returns, so the session is told about the first frame only
        // when a report is made.
        renderSession.onFirstFrameRendered();
        // Totals above 125 ms set isCodeLog: 180 sets it, while 125 does not.
        boolean isCodeLog = totalConsumeTime > 125;
        Context context = renderSession.getContext();
        // isRaptor holds only for a reused, headless engine whose bean was not created in the
        // background-switch case.
        boolean isRaptor = isReuseEngine && isHeadless && !isSwitchBackground;
        MapLog.error("RecordFirstFrame -> isRaptor:" + isRaptor + " , isCodeLog:" + isCodeLog + ", content:" + json);
        MapReporter.reportFirstRenderTime(context, platform, eglInfo, json, isCodeLog, isRaptor, totalConsumeTime);
    }

    private String getStringJson(MapRenderSession renderSession, boolean isReuseEngine, Platform platform,
                                 int reuseCount) {
        // A total of -1 or 0 means recordTotalConsumeTime never ran or had no resume time, so no
        // text is built.
        if (totalConsumeTime <= 0) return null;
        // Builds comma-separated key=value text, not JSON; the lists print through
        // ArrayList.toString, as in mapRender=[16, 9].
        String json = "platform=" + platform
                + ", renderType=" + renderSession.getRenderType()
                + ", onResumeStartTime=" + onResumeStartTime
                + ", totalConsumeTime=" + totalConsumeTime;
        // toChildThread needs both timestamps: a resume at 1200 and a switch at 1500 give 300.
        if (switchThreadsStartTime > 0 && onResumeStartTime > 0) {
            json += ", toChildThread=" + (switchThreadsStartTime - onResumeStartTime);
        }
        json += ", eglCreateSurface=" + eglCreateSurfaceTime
                + ", createEglContext=" + createEglContextTime
                + ", mapRender=" + mapRenderTimes
                + ", eglSwap=" + eglSwapTimes;
        if (isReuseEngine) {
            json += ", toMainThread=" + toMainThreadTime;
        }
        json += ", frameInvalidCount=" + frameInvalidCount + ", eglSwapErrorCodes=" + eglSwapErrorCodes
                + ", isReuseEngineMode=" + isReuseEngine + ", reuseCount=" + reuseCount
                + ", isSwitchBackground=" + isSwitchBackground;
        return json;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The field order here must match createFromParcel read for read, since moving or adding a
     * write without the same change there misreads every later field. The boolean is written as
     * one byte.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isSwitchBackground ? (byte) 1 : (byte) 0);
        dest.writeInt(this.eglCreateSurfaceTime);
        dest.writeInt(this.createEglContextTime);
        dest.writeList(this.mapRenderTimes);
        dest.writeInt(this.totalConsumeTime);
        dest.writeInt(this.toMainThreadTime);
        dest.writeLong(this.switchThreadsStartTime);
        dest.writeList(this.eglSwapTimes);
        dest.writeInt(this.frameInvalidCount);
        dest.writeList(this.eglSwapErrorCodes);
        dest.writeLong(this.onResumeStartTime);
    }

    /**
     * -1 marks each time as not yet measured, and the lists start empty so the add methods can
     * append at once.
     */
    public RecordFirstRenderTimeBean(boolean isSwitchBackground) {
        onResumeStartTime = -1;
        eglCreateSurfaceTime = -1;
        switchThreadsStartTime = -1;
        createEglContextTime = -1;
        mapRenderTimes = new ArrayList<>();
        totalConsumeTime = -1;
        eglSwapTimes = new ArrayList<>();
        toMainThreadTime = -1;
        frameInvalidCount = 0;
        this.isSwitchBackground = isSwitchBackground;
        eglSwapErrorCodes = new ArrayList<>();
    }

    /**
     * Leaves the lists null and the numbers at zero; CREATOR relies on it and then assigns every
     * field from the parcel.
     */
    public RecordFirstRenderTimeBean() {
    }

    public static final Creator<RecordFirstRenderTimeBean> CREATOR = new Creator<RecordFirstRenderTimeBean>() {
        @Override
        public RecordFirstRenderTimeBean createFromParcel(Parcel source) {
            RecordFirstRenderTimeBean bean = new RecordFirstRenderTimeBean();
            bean.isSwitchBackground = source.readByte() != 0;
            bean.eglCreateSurfaceTime = source.readInt();
            bean.createEglContextTime = source.readInt();
            // Each list is created before readList, because readList fills the list it is given.
            bean.mapRenderTimes = new ArrayList();
            source.readList(bean.mapRenderTimes, Integer.class.getClassLoader());
            bean.totalConsumeTime = source.readInt();
            bean.toMainThreadTime = source.readInt();
            bean.switchThreadsStartTime = source.readLong();
            bean.eglSwapTimes = new ArrayList();
            source.readList(bean.eglSwapTimes, Integer.class.getClassLoader());
            bean.frameInvalidCount = source.readInt();
            bean.eglSwapErrorCodes = new ArrayList();
            source.readList(bean.eglSwapErrorCodes, Integer.class.getClassLoader());
            bean.onResumeStartTime = source.readLong();
            return bean;
        }

        @Override
        public RecordFirstRenderTimeBean[] newArray(int size) {
            return new RecordFirstRenderTimeBean[size];
        }
    };
}
