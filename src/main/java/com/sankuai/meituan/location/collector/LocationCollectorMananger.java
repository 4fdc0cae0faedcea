package com.sankuai.meituan.location.collector;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.location.collector.io.FileUploader;
import com.sankuai.meituan.location.collector.io.HttpFileUploader;
import com.sankuai.meituan.location.collector.locator.CollectorLocator;
import com.sankuai.meituan.location.collector.locator.LocatorEvent;
import com.sankuai.meituan.location.collector.provider.CollectorDataBuilder;
import com.sankuai.meituan.location.collector.provider.CollectorDataTran;
import com.sankuai.meituan.location.collector.provider.CollectorGpsReportInfoCache;
import com.sankuai.meituan.location.collector.utils.CollectSingleThreadPool;
import com.sankuai.meituan.location.collector.utils.StorageUtil;
import com.sankuai.meituan.location.core.logs.LocateLog;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs one collection: a CollectorLocator takes the fixes the location core hands on and posts
 * them to MyHandler on the collector's own thread, which records each in the GPS report cache and
 * builds a report record from it. Every REPORT_COUNT records (a number chosen here) are encoded
 * (CollectorDataTran), appended to the process's collect file and uploaded on the collect thread
 * pool; the file is deleted once an upload succeeds, so a failed one goes again with the next.
 */
public class LocationCollectorMananger {
    static final int REPORT_COUNT = 10;

    private HandlerThread thread;
    private CollectorLocator locator;

    void start() {
        thread = new HandlerThread("location_collector");
        thread.start();
        locator = new CollectorLocator(new MyHandler(thread.getLooper()));
        locator.start();
    }

    void stop() {
        locator.stop();
        thread.quitSafely();
    }

    /** Message what: a LocatorEvent step; arg1: a LocatorEvent type; obj: the fix. */
    public static class MyHandler extends Handler {
        final CollectorGpsReportInfoCache gpsReportInfoCache = new CollectorGpsReportInfoCache();
        final CollectorDataBuilder builder = new CollectorDataBuilder();
        JSONArray pending = new JSONArray();

        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LocatorEvent.LOCATIONGETLOCATION && msg.obj instanceof Location) {
                gpsReportInfoCache.recordLocationInfo(new MtLocation((Location) msg.obj, 0));
                try {
                    pending.put(builder.build(LocationCollector.getMyContext(), gpsReportInfoCache));
                } catch (Exception e) {
                    LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
                }
                if (pending.length() >= REPORT_COUNT) {
                    final byte[] report = new CollectorDataTran().encodeSdkReportV4(pending, builder);
                    pending = new JSONArray();
                    CollectSingleThreadPool.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            upload(LocationCollector.getMyContext(), report, new HttpFileUploader());
                        }
                    });
                }
            }
        }
    }

    static void upload(Context context, byte[] report, FileUploader uploader) {
        File file = new File(context.getFilesDir(), StorageUtil.CHANNEL + CollectModule.getProcessDirName());
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(report);
        } catch (Exception e) {
            LocateLog.log(Log.ERROR, LocationCollectorMananger.class.getName() + ", error:" + e.getLocalizedMessage());
            return;
        }
        if (uploader.uploadFile(file).isSuccess) {
            file.delete();
        }
    }
}
