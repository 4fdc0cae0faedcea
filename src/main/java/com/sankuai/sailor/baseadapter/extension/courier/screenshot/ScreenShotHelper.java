package com.sankuai.sailor.baseadapter.extension.courier.screenshot;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.sankuai.sailor.baseadapter.extension.courier.screenshot.dialog.ScreenShotInterceptDialog;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;

import rx.subjects.PublishSubject;

/**
 * While the app is in the foreground, watches the media store for new screenshots: each one shows
 * the intercept notice on the current screen and is published on screenshotEvents.
 */
public final class ScreenShotHelper {

    private static final ScreenShotHelper INSTANCE = new ScreenShotHelper();

    public final PublishSubject<String> screenshotEvents = PublishSubject.create();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ContentObserver observer = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            onMediaChanged(uri);
        }
    };
    private boolean registered;

    public static ScreenShotHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void register() {
        Activity activity = MyActivityManager.INSTANCE.getCurrentActivity();
        if (registered || activity == null) {
            return;
        }
        activity.getApplicationContext().getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        registered = true;
    }

    public synchronized void unregister() {
        Activity activity = MyActivityManager.INSTANCE.getCurrentActivity();
        if (!registered || activity == null) {
            return;
        }
        activity.getApplicationContext().getContentResolver().unregisterContentObserver(observer);
        registered = false;
    }

    void onMediaChanged(Uri uri) {
        Activity activity = MyActivityManager.INSTANCE.getCurrentActivity();
        if (activity == null || uri == null) {
            return;
        }
        String path = screenshotPath(activity.getContentResolver(), uri);
        if (path != null) {
            new ScreenShotInterceptDialog(activity).show();
            screenshotEvents.onNext(path);
        }
    }

    /** The path of the image at uri when it is a screenshot, else null (also without read access). */
    static String screenshotPath(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return path != null && path.toLowerCase().contains("screenshot") ? path : null;
            }
        } catch (RuntimeException e) {
            // No read access to the media store: nothing is known of the image.
        }
        return null;
    }
}
