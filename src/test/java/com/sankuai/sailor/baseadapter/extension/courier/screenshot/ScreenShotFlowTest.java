package com.sankuai.sailor.baseadapter.extension.courier.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.sailor.baseadapter.Id;
import com.sankuai.sailor.baseadapter.extension.courier.screenshot.dialog.ScreenShotInterceptDialog;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * While the app is in front, a new screenshot in the media store puts the confidentiality notice over the page on
 * top for three seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ScreenShotFlowTest {

    /** The media store: each image's path is the one the test gives. */
    public static final class Images extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void screenshotShowsNoticeOverTopPage() {
        Robolectric.buildContentProvider(Images.class).create(MediaStore.AUTHORITY);
        Activity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Uri image = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");

        Images.path = "/sdcard/Pictures/Camera/IMG_1.jpg";
        page.getContentResolver().notifyChange(image, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notice(page));

        Images.path = "/sdcard/Pictures/Screenshots/Screenshot_1.png";
        page.getContentResolver().notifyChange(image, null);
        shadowOf(Looper.getMainLooper()).idle();
        View notice = notice(page);
        assertNotNull(notice);
        assertEquals("This screenshot contains confidential information. You may be held legally responsible for any "
                + "serious consequences.", ((TextView) notice.findViewById(Id.tv_screenshot_intercept_text)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(notice(page));
    }

    private static View notice(Activity page) {
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ScreenShotInterceptDialog) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }
}
