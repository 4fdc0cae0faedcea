/*
 * Groups small wrappers around platform calls that exist only from API level 26, so callers can
 * keep each version-gated call behind one method.
 */
package androidx.camera.camera2.internal.compat.workaround;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.Service;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;

public final class Api26Calls {



    public static Typeface.Builder newTypefaceBuilder(final AssetManager mgr, final String path) {
        return new Typeface.Builder(mgr, path);
    }

    public static void setBypassDnd(NotificationChannel channel) {
        // Always passes true; this helper offers no way to clear the bypass again.
        channel.setBypassDnd(true);
    }



    public static Notification.Builder newDefaultNotificationBuilder(Service service) {
        // Uses the fixed channel id "default". On API 26 and later, a notification is only shown
        // if a channel with that id has been created.
        return new Notification.Builder(service, "default");
    }

    public static void clipOutRect(Canvas canvas, RectF rectF) {
        // Canvas.clipOutRect exists only from API 26, so this must not be reached on older
        // devices.
        canvas.clipOutRect(rectF);
    }
}
