/*
 * Opens a chat session from a routed URI. It first checks that the request comes from a
 * FragmentActivity that is not finishing. It then reads the user, shop, merchant, order and
 * router-source query parameters, parses an optional JSON list of messages, and passes all of it
 * to CbIMDataKit.startSession. Each outcome is reported through chain.onComplete: 400 for a
 * context that is not a FragmentActivity, 500 for a finishing activity, and 200 otherwise.
 */
package com.sankuai.sailor.oversea.im.cb_im.scheme;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.camera.video.EncoderFactoryAndStringSteps;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.model.p;
import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.sankuai.sailor.oversea.im.cb_im.init.CbIMDataKit;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class CbIMPageHandler extends UriHandler {
    public static final String TAG = "SailorImSdkCbIMPageHandler";

    @Override
    public final void handleInternal(@NonNull UriRequest requestInfo, @NonNull UriCallback chain) {
        SailorUtils.logWarnWithTagCopy(TAG, "CBIMPageHandler handleInternal");
        Context context = requestInfo.getContext();
        if (!(context instanceof FragmentActivity)) {
            // Only a FragmentActivity is accepted; the cast to Activity further down relies on
            // this check.
            chain.onComplete(400);
            return;
        }
        // 页面结束那么不进行任何操作
        if (((FragmentActivity) context).isFinishing()) {
            chain.onComplete(500);
            return;
        }
        Uri uri = requestInfo.getUri();
        SailorUtils.logWarnWithTagCopy(TAG, "handleInternal uri=" + uri);
        // Missing parameters come back as null and are passed on to startSession as null.
        String userDxId = uri.getQueryParameter("userDxUid");
        String shopId = uri.getQueryParameter("shopId");
        String merchantPubId = uri.getQueryParameter("merchantPubId");
        String cacheKeySuffix = uri.getQueryParameter("orderViewId");

        // 处理routerSource相关参数
        String routerSourceType = uri.getQueryParameter("routerSourceType");
        String routerSourceData = uri.getQueryParameter("routerSourceData");

        // 解析sendMessagesList，期望是JSON数组格式，例如：["消息1","消息2","消息3"]
        String sendMessagesListStr = uri.getQueryParameter("sendMessagesList");
        // The list stays null when the parameter is absent or empty, holds the parsed strings on
        // success, and becomes an empty list when parsing throws.
        List<String> sendMessagesList = null;
        if (!TextUtils.isEmpty(sendMessagesListStr)) {
            try {
                Gson gson = p.gson();
                // The TypeToken subclass keeps the List<String> element type, which a plain
                // List.class would lose to erasure.
                Type listType = new SendMessagesTypeToken().getType();
                sendMessagesList = gson.fromJson(sendMessagesListStr, listType);
                SailorUtils.logWarnWithTagCopy(TAG, "Parsed sendMessagesList: " + sendMessagesList);
            } catch (Exception e) {
                SailorUtils.logWarnWithTag(TAG, "Failed to parse sendMessagesList: " + sendMessagesListStr);
                sendMessagesList = new ArrayList<>();
            }
        }

        CbIMDataKit.getInstance().startSession((Activity) context, userDxId, shopId, merchantPubId, cacheKeySuffix,
                routerSourceType, routerSourceData, EncoderFactoryAndStringSteps.chatPageFrom(1), sendMessagesList);
        chain.onComplete(200);
    }

    @Override
    public final boolean shouldHandle(@NonNull UriRequest requestInfo) {
        // Every request that reaches this handler is accepted.
        return true;
    }
}
