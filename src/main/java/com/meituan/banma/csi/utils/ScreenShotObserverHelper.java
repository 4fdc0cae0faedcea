/*
 * Detects user screenshots by watching MediaStore external images. A change notification on the
 * main looper starts a ContentQueryTask. In the background it reads the newest image row and keeps
 * its path only if the row was modified within the last five seconds and, on API 29 and later, is
 * not pending. Back on the main thread, the path is kept only if it contains a screenshot keyword.
 * Kept paths go to handleShotPath, which forwards each distinct path once to the caller's
 * Callback. The owner pairs startObserveUserCaptureScreen with stopObserveUserCaptureScreen;
 * failures in either are only logged.
 */
package com.meituan.banma.csi.utils;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 监听截图事件，并返回截图的路径
 */
public class ScreenShotObserverHelper {

    public static final String TAG = "ScreenShotObserverHelper";
    private final ScreenShotObserver mObserver;
    /**
     * Built through Privacy.createContentResolver with the caller's root; start and stop return
     * without doing anything when it is null.
     */
    private MtContentResolver mContentResolver;
    // 缓存已回调过的截图路径，避免onChange多次回调时重复分发事件给业务层
    private final Set<String> shotPathHasCallbackSet = new HashSet<>();

    /**
     * The set is never cleared, not even on stop, so a path dispatched once is never dispatched
     * again by this helper. It is only touched from onPostExecute on the main thread.
     */
    private void handleShotPath(Callback callback, String shotPath) {
        if (shotPathHasCallbackSet.contains(shotPath)) {
            LogUtils.d(TAG, "截图事件重复，丢弃：" + shotPath);
        } else {
            shotPathHasCallbackSet.add(shotPath);
            LogUtils.d(TAG, "截图事件回调：" + shotPath);
            callback.onUserCaptureScreen(shotPath);
        }
    }

    public ScreenShotObserverHelper(String root, Callback callback) {
        mContentResolver = Privacy.createContentResolver(CommonAgent.getApplication(), root);
        // The lambda places handleShotPath's deduplication between the query task and the caller's
        // callback.
        mObserver = new ScreenShotObserver(mContentResolver, shotPath -> handleShotPath(callback, shotPath));
    }

    public interface Callback {
        void onUserCaptureScreen(String imgPath);
    }

    public void startObserveUserCaptureScreen() {
        if (mContentResolver == null) {
            return;
        }
        try {
            // On API 29 and later, notifyForDescendants is true, so changes to individual item
            // URIs under the images collection also trigger onChange.
            mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q, mObserver);
        } catch (Exception e) {
            LogUtils.d(TAG, "startObserveUserCaptureScreen fail! " + e);
        }
    }

    public void stopObserveUserCaptureScreen() {
        if (mContentResolver == null) {
            return;
        }
        try {
            mContentResolver.unregisterContentObserver(mObserver);
        } catch (Exception e) {
            LogUtils.d(TAG, "stopObserveUserCaptureScreen fail! " + e);
        }
    }

    public static class ScreenShotObserver extends ContentObserver {
        private final MtContentResolver mContentResolver;
        private final Callback mCallback;

        public ScreenShotObserver(MtContentResolver contentResolver, Callback callback) {
            // A main-looper Handler delivers onChange on the main thread, where each
            // ContentQueryTask is started and later posts its result.
            super(new Handler(Looper.getMainLooper()));
            mContentResolver = contentResolver;
            mCallback = callback;
        }

        @Override
        public void onChange(boolean selfChange) {
            if (mContentResolver != null) {
                // Every notification starts a new task; one screenshot can trigger several
                // notifications and therefore several identical results, which handleShotPath
                // deduplicates.
                new ContentQueryTask(mContentResolver, mCallback).execute();
            }
        }
    }

    public static class ContentQueryTask extends AsyncTask<Void, Void, String> {
        private final MtContentResolver mContentResolver;
        private final Callback mCallback;
        /**
         * Matched as substrings against the lowercased path; the last entry is unaffected by
         * lowercasing.
         */
        private final String[] KEYWORDS = new String[]{
                "screenshot", "screen_shot", "screen-shot", "screen shot",
                "screencapture", "screen_capture", "screen-capture", "screen capture",
                "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
        };

        public ContentQueryTask(MtContentResolver contentResolver, Callback callback) {
            mContentResolver = contentResolver;
            mCallback = callback;
        }

        @Override
        public void onPostExecute(String imgPath) {
            super.onPostExecute(imgPath);
            // A null or empty path means the newest row did not qualify.
            if (TextUtils.isEmpty(imgPath)) {
                return;
            }

            handleMediaRowData(imgPath);
        }

        @Override
        public String doInBackground(Void... params) {
            if (mContentResolver == null) {
                return null;
            }

            // Kept in seconds because DATE_MODIFIED is stored in seconds.
            long currentSecond = System.currentTimeMillis() / 1000;
            Cursor cursor = null;
            try {
                String[] PROJECTION;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    PROJECTION = new String[]{
                            MediaStore.Images.ImageColumns.DATA,
                            MediaStore.Images.ImageColumns.DATE_MODIFIED,
                            MediaStore.Images.ImageColumns.IS_PENDING
                    };
                } else {
                    PROJECTION = new String[]{
                            MediaStore.Images.ImageColumns.DATA,
                            MediaStore.Images.ImageColumns.DATE_MODIFIED
                    };
                }

                // Only the most recently added image is read; the newest row is taken as the first
                // row of the descending sort order.
                String order = MediaStore.Images.ImageColumns.DATE_ADDED + " desc";
                cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, order);
                if (cursor == null) {
                    return null;
                }

                if (cursor.moveToFirst()) {
                    long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                    // For example, with the current second at 1000, a row modified at 994 gives a
                    // difference of 6 and is dropped, while one modified at 996 gives 4 and is
                    // kept.
                    if (currentSecond - dateModified > 5) {
                        return null;
                    }

                    String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    // 通过ImageColumns.IS_PENDING字段，避免获取到正在生成的图片
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.IS_PENDING)) != 0) {
                            LogUtils.d(TAG, "图片仍在生成中，本次回调丢弃：" + imgPath);
                            return null;
                        }
                    }

                    return imgPath;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "截图文件获取失败：" + e);
            } finally {
                // Runs on every exit, including the early returns, so the cursor is always closed
                // once it has been opened.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            // Reached when the query has no rows or an exception was caught.
            return null;
        }

        private void handleMediaRowData(String data) {
            if (!checkScreenShot(data)) {
                return;
            }

            if (mCallback != null) {
                mCallback.onUserCaptureScreen(data);
            }
        }

        /**
         * For example, a path ending in "Screenshots/Screenshot_1.png" becomes lowercase, contains
         * "screenshot" and passes.
         */
        private boolean checkScreenShot(String imagePath) {
            String data = imagePath.toLowerCase();
            for (String keyWork : KEYWORDS) {
                if (data.contains(keyWork)) {
                    return true;
                }
            }
            return false;
        }
    }
}
