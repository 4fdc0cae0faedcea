/*
 * Detects new screenshots and screen recordings by watching the external image and video
 * MediaStore tables, and notifies a single ScreenshotPolicy listener. Each change notification is
 * throttled and checked for storage read permission, then passed to a single-thread executor that
 * queries the newest row. If that row's path matches a keyword and the media was taken in the last
 * 3 s, a message goes to the main-thread handler 500 ms later, and the handler calls onScreenShot.
 * Scan outcomes are reported to DpcMonitor with a cost and a status code. register() starts
 * notifications and unregister() stops them.
 */
package com.sankuai.meituan.dpc;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.concurrent.ExecutorService;

public final class ScreenshotMonitor {

    /**
     * The instance is created eagerly at class load, and the constructor reads DpcManager's
     * context. DpcManager must therefore hold a context before this class is first touched.
     */
    public static final ScreenshotMonitor INSTANCE = new ScreenshotMonitor();

    public static ScreenshotMonitor getInstance() {
        return INSTANCE;
    }

    public static final String[] MEDIA_PROJECTION_COLUMNS = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_TAKEN, MediaStore.Files.FileColumns.DATE_ADDED};
    public static final String[] SCREENSHOT_KEYWORDS = new String[]{"screenshot", "Screenshot", "截屏", "Screenshots", "mp4"};
    /**
     * The listener is volatile because callers write it while the scan thread and the main thread
     * read it.
     */
    public volatile ScreenshotPolicy listener;
    /**
     * Both observers write this field, so image and video notifications share one throttle window.
     */
    public volatile long lastScanTime;
    public final MediaObserver imagesObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    public final MediaObserver videosObserver = new MediaObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    /**
     * A single thread serializes scans, so two quick notifications never query at the same time.
     */
    public final ExecutorService scanExecutor = com.sankuai.android.jarvis.Jarvis.newSingleThreadExecutor("dpc-image-scan");
    public final ContentResolver resolver;

    public ScreenshotMonitor() {
        resolver = DpcManager.getInstance().getContext().getContentResolver();
    }

    public final void setListener(ScreenshotPolicy listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener only when it is still the one passed in; a different listener is left in
     * place. The identity check is repeated inside the class lock.
     */
    public final void removeListener(ScreenshotPolicy listener) {
        if (this.listener == listener) {
            synchronized (ScreenshotMonitor.class) {
                if (this.listener == listener) {
                    this.listener = null;
                }
            }
        }
    }

    public final void register() {
        Uri itemUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // On API 29 and above, notifyForDescendants is true, so changes to individual item URIs
        // under each table also trigger onChange.
        resolver.registerContentObserver(
                itemUri, Build.VERSION.SDK_INT >= 29, imagesObserver);
        resolver.registerContentObserver(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                Build.VERSION.SDK_INT >= 29,
                videosObserver);
    }

    public final void unregister() {
        resolver.unregisterContentObserver(imagesObserver);
        resolver.unregisterContentObserver(videosObserver);
    }

    public final class MediaObserver extends ContentObserver {
        public final Uri uri;

        public MediaObserver(Uri uri) {
            // Because no Handler is given, onChange is invoked directly on the thread that
            // delivers the notification instead of being posted to a looper.
            super(null);
            this.uri = uri;
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Drops a notification that arrives within h.i times 1000 milliseconds of the previous
            // accepted scan.
            if (System.currentTimeMillis() - lastScanTime < com.android.meituan.multiprocess.h.i * 1000L) {
                DpcLogger.log("ScreenShotHelper", "checked media content onChange invalid, lower than 2s");
                return;
            }
            DpcLogger.log("ScreenShotHelper", "checked media content onChange");
            // The timestamp is set before the permission check, so a denied check still opens a
            // new throttle window. It is also the start time for every reported cost.
            lastScanTime = System.currentTimeMillis();
            if (ContextCompat.checkSelfPermission(DpcManager.getInstance().getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
                scanExecutor.execute(() -> {
                    // The listener is checked again on the scan thread because it may have been
                    // removed after the task was queued.
                    if (listener == null) {
                        return;
                    }
                    Uri uri = this.uri;
                    uri.toString();
                    Cursor cursor = null;
                    try {
                        // The media type comes from the URI text. The video table's URI contains
                        // "video" and the images table's URI does not.
                        boolean video = uri.toString().contains("video");
                        // The first row of the descending sort order is the most recently modified one.
                        cursor = resolver.query(uri, MEDIA_PROJECTION_COLUMNS, null, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
                        if (cursor != null && cursor.moveToFirst()) {
                            int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                            int dataTakeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_TAKEN);
                            int dataAddIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);
                            String path = cursor.getString(pathIndex);
                            // DATE_TAKEN is in milliseconds, which matches
                            // System.currentTimeMillis() in the age check below.
                            long dateTake = cursor.getLong(dataTakeIndex);
                            cursor.getLong(dataAddIndex);
                            if (path.length() > 0) {
                                long currentTime = System.currentTimeMillis();
                                // Only media taken within the last 3s whose path names a screenshot counts.
                                if (currentTime - dateTake < 3000L && path.length() >= 2) {
                                    // Each keyword is searched for in the lower-cased path, and
                                    // the first match ends the loop, so a scan sends at most one
                                    // message. A path containing "mp4" also matches.
                                    String lowerPath = path.toLowerCase();
                                    for (String keyword : SCREENSHOT_KEYWORDS) {
                                        if (lowerPath.contains(keyword)) {
                                            DpcLogger.log("ScreenShotHelper", "valid screenshot checked!!!");
                                            ScreenshotInfo info = new ScreenshotInfo();
                                            info.path = path;
                                            info.isVideo = video;
                                            Message msg = Message.obtain();
                                            msg.what = 1;
                                            msg.obj = info;
                                            // Delivery to the listener happens on the main thread
                                            // 500 ms after the match.
                                            handler.sendMessageDelayed(msg, 500L);
                                            break;
                                        }
                                    }
                                }
                                // Code 200 is reported whenever the newest row has a non-empty
                                // path, whether or not it matched as a screenshot. The cost is
                                // measured from lastScanTime.
                                long cost = System.currentTimeMillis() - lastScanTime;
                                DpcMonitor.getInstance().reportScreenshot(cost, 200);
                                DpcLogger.log("ScreenShotHelper", "scan media store, get screenshot cost:" + cost);
                            }
                        }
                    } catch (Exception e) {
                        DpcLogger.logException(e, "ScreenShotHelper");
                        long cost = System.currentTimeMillis() - lastScanTime;
                        // Any failure in the query or cursor reads is reported with code 3001. The
                        // finally block still closes the cursor.
                        DpcMonitor.getInstance().reportScreenshot(cost, 3001);
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                });
            } else {
                DpcLogger.log("ScreenShotHelper", "screen shot no read permission!!!");
                // Missing read permission is reported with code 3000 and zero cost, and no scan is
                // queued.
                DpcMonitor.getInstance().reportScreenshot(0F, 3000);
            }
        }
    }

    /**
     * This handler uses the main looper, so onScreenShot is always called on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(@NonNull Message msg) {
            // The listener is checked again here because it can be removed during the 500 ms
            // delay.
            if (listener == null) {
                return;
            }
            if (msg.what == 1 && msg.obj instanceof ScreenshotInfo) {
                ScreenshotInfo info = (ScreenshotInfo) msg.obj;
                info.toString();
                if (info.path != null && info.path.length() > 0)
                    listener.onScreenShot(info.path, info.isVideo);
            }
        }
    };

    public final class ScreenshotInfo {
        public String path;
        public boolean isVideo;

        @Override
        public final String toString() {
            return "Info{" +
                    "path='" + path + '\'' +
                    ", isVideo=" + isVideo +
                    '}';
        }
    }
}
