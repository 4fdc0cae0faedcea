/*
 * Opens an IM chat session from a routed URI. It needs a FragmentActivity that is not finishing.
 * It reads the session ids from the query string, starts the session and reports 200. An unusable
 * context gets 400 and a finishing activity gets 500.
 */
package com.sankuai.sailor.oversea.im.scheme;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.oversea.im.init.ImSessionStarter;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

public final class IMPageHandler extends UriHandler {
    @Override
    public final boolean shouldHandle(@NonNull UriRequest request) {

        // Always true, so every request routed to this handler reaches handleInternal.
        return true;
    }

    @Override
    public final void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "IMPageHandler handleInternal");
        Context context = request.getContext();
        // A null context also fails the instanceof test and gets 400.
        if (!(context instanceof FragmentActivity)) {
            callback.onComplete(400);
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (activity.isFinishing()) {
            callback.onComplete(500);
            return;
        }

        Uri uri = request.getUri();

        // Absent parameters come back as null and are passed to startSession unchanged.
        String userDxUid = uri.getQueryParameter("userDxUid");
        String orderViewId = uri.getQueryParameter("orderViewId");
        String courierDxUid = uri.getQueryParameter("courierDxUid");
        String deliveryTaskId = uri.getQueryParameter("deliveryTaskId");
        String virtualOrderId = uri.getQueryParameter("virtualOrderId");

        SailorUtils.logWarnWithTagCopy("SailorImSdk", "handleInternal uri=" + uri);
        ImSessionStarter.getInstance().startSession(
                activity,
                userDxUid,
                courierDxUid,
                orderViewId,
                androidx.camera.video.EncoderFactoryAndStringSteps.chatPageFrom(1),
                deliveryTaskId,
                virtualOrderId
        );
        // 200 is reported as soon as startSession returns, whatever the session does afterwards.
        callback.onComplete(200);
    }
}
