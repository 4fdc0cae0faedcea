/*
 * Provides shortcut and home-screen widget operations as MSI API methods. Each entry point checks
 * its parameters, builds a launch Intent for non-widget types, and calls performShortcutOperation.
 * That method checks device support, may load an icon with Picasso, then calls
 * handleShortcutOperation to add, remove, update or query through ShortcutUtils. Callers are
 * answered only through ApiContext callbacks, sometimes from the image-load callback, so a method
 * returning does not mean the caller has been answered. Operation codes are plain ints: 1 add, 16
 * query, 17 update, 256 delete.
 */
package com.meituan.msi.api.shortcut;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.facebook.react.uimanager.h0;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.MsiException;
import com.sankuai.common.utils.shortcut.HybridAppWidgetProvider;
import com.sankuai.common.utils.shortcut.ShortcutInfoCompat;
import com.sankuai.common.utils.shortcut.ShortcutResult;
import com.sankuai.common.utils.shortcut.ShortcutUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.squareup.picasso.BitmapCallback;
import com.squareup.picasso.PicassoConfig;
import com.squareup.picasso.RequestCreator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.O)
public class ShortcutApi implements IMsiApi {

    @MsiApiMethod(onUiThread = true, name = "deleteShortcut", request = ShortcutParams.class)
    public void deleteShortcut(ShortcutParams params, ApiContext apiContext) throws MsiException {
        // Goes straight to the operation without validateParams or an Intent;
        // performShortcutOperation never loads an icon for code 256.
        performShortcutOperation(256, params, apiContext, true, null);
    }

    @MsiApiMethod(onUiThread = true, name = "addShortcut", request = ShortcutParams.class)
    public void addShortcut(ShortcutParams params, ApiContext apiContext) throws MsiException {
        validateParams(params, 1);
        final String protocol = params.target;
        Intent shortcutIntent = null;
        // Type 3 entries get no launch Intent; validateParams requires a widgetProviderId for them
        // instead of a target.
        if (params.shortcutType != 3) {
            shortcutIntent = buildIntent(null, null, protocol);
        }
        // Passing true means handleShortcutOperation does not show its built-in dialog when
        // adding.
        performShortcutOperation(
                1, params, apiContext, true, shortcutIntent);
    }

    @MsiApiMethod(onUiThread = true, name = "queryShortcut", request = ShortcutParams.class, response = QueryShortcutResponse.class)
    public void queryShortcut(ShortcutParams params, ApiContext apiContext) throws MsiException {
        // For code 16, types 1 and 2 still need a label and a target but no icon, because only add
        // and update require one.
        validateParams(params, 16);
        final String protocol = params.target;
        Intent shortcutIntent = null;
        if (params.shortcutType != 3) {
            shortcutIntent = buildIntent(null, null, protocol);
        }
        performShortcutOperation(
                16, params, apiContext, true, shortcutIntent);
    }

    @MsiApiMethod(onUiThread = true, name = "updateShortcut", request = ShortcutParams.class)
    public void updateShortcut(ShortcutParams params, ApiContext apiContext) throws MsiException {
        validateParams(params, 17);
        final String protocol = params.target;
        Intent shortcutIntent = null;
        if (params.shortcutType != 3) {
            shortcutIntent = buildIntent(null, null, protocol);
        }
        performShortcutOperation(
                17, params, apiContext, true, shortcutIntent);
    }

    @MsiApiMethod(onUiThread = true, name = "addPinShortcut", request = PinShortcutParams.class)
    public void addPinShortcut(final PinShortcutParams params, ApiContext apiContext) throws MsiException {
        // Maps PinShortcutParams onto ShortcutParams as type 2. checkSupported runs here before
        // the Intent is built and runs again inside performShortcutOperation.
        int operationType = 1;
        int shortcutType = 2;
        checkSupported(shortcutType, operationType);
        ShortcutParams shortcutParams = new ShortcutParams();
        shortcutParams.id = params.key;
        shortcutParams.label = params.name;
        shortcutParams.shortcutType = shortcutType;
        shortcutParams.icon = params.picUrl;
        // Here action becomes the scheme argument of buildIntent, so the scope.* values select its
        // explicit-component branches.
        Intent shortcutIntent =
                buildIntent(params.action, params.customSchemeActivity, params.protocol);
        // When useCustomDialog is false, handleShortcutOperation shows the built-in dialog during
        // the add, as long as an activity is available.
        boolean useCustomDialog = params.useCustomDialog;
        performShortcutOperation(
                operationType, shortcutParams, apiContext, useCustomDialog, shortcutIntent);
    }

    /**
     * Throws 10006 below Android O and 10007 when ShortcutUtils reports the type/operation pair as
     * unsupported. The message has no spaces: type 2 with operation 1 gives "2not support1".
     */
    public static void checkSupported(
            int shortcutType, @OperationType int operationType) throws MsiException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new MsiException("not support lower O", 1, 10006);
        }
        if (!ShortcutUtils.isSupported(MsiEnvironment.getContext(), shortcutType, operationType)) {
            throw new MsiException(
                    shortcutType + "not support" + operationType, 1, 10007);
        }
    }

    /**
     * Types 1 and 2 need a label and a target for every operation. Type 3 needs a widgetProviderId
     * and a label. Failures throw code 29999 with kind 2.
     */
    public static void validateParams(
            @NonNull ShortcutParams params, @OperationType final int operationType) throws MsiException {
        if (params.shortcutType == 2
                || params.shortcutType == 1) {
            if (TextUtils.isEmpty(params.label) || TextUtils.isEmpty(params.target)) {
                throw new MsiException(
                        "label、target must not null when add shortCut on shortcutType:"
                                + params.shortcutType, 2, 29999);
            }
            // Add and update also need an icon; for example, type 2 with operation 16 and an empty
            // icon passes.
            if (operationType == 1
                    || operationType == 17) {
                if (TextUtils.isEmpty(params.icon)) {
                    throw new MsiException(
                            "icon must not null when add shortCut on shortcutType:" + params.shortcutType
                            , 2, 29999);
                }
            }
        }

        // Shortcut types other than 1, 2 and 3 pass with no checks at all.
        if (params.shortcutType == 3
                && (TextUtils.isEmpty(params.widgetProviderId) || TextUtils.isEmpty(params.label))) {
            throw new MsiException("widgetProviderId or label must not null on shortcutType :"
                    + params.shortcutType, 2, 29999);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void performShortcutOperation(
            @OperationType int operationType,
            @NonNull ShortcutParams params,
            @NonNull final ApiContext apiContext,
            final boolean useDefaultDialog,
            @Nullable final Intent shortcutIntent) throws MsiException {

        // Chooses between an asynchronous path that loads the icon before operating and a
        // synchronous path that builds the shortcut without an icon.
        checkSupported(params.shortcutType, operationType);
        // The icon is loaded only for non-widget types that have an icon URL, and only when adding
        // or updating. A type 1 add with an icon goes asynchronous, while a type 1 query is
        // answered synchronously.
        if (params.shortcutType != 3
                && !TextUtils.isEmpty(params.icon)
                && operationType != 256
                && operationType != 16) {
            ActivityManager am =
                    (ActivityManager) MsiEnvironment.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // The launcher's large-icon size in pixels; the bitmap is resized to a square of this
            // size.
            final int targetIconSize = am.getLauncherLargeIconSize();
            final ShortcutInfoCompat.Builder shortcutInfoBuilder =
                    buildShortcutBuilder(shortcutIntent, params);

            // load the icon first, the operation runs once the bitmap is available
            RequestCreator requestCreator = PicassoConfig.with(MsiEnvironment.getContext()).load(params.icon);
            requestCreator.resize(targetIconSize, targetIconSize);
            // The callback answers the caller on both success and failure; onPrepareLoad does
            // nothing.
            requestCreator.into(
                    new BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, PicassoConfig.LoadedFrom loadedFrom) {
                            int resId = MsiEnvironment.getContext().getApplicationInfo().icon;
                            // The builder captured from the outer scope is completed here, once
                            // the bitmap exists.
                            Icon icon = Icon.createWithBitmap(bitmap);
                            ShortcutInfoCompat shortcutInfoCompat =
                                    shortcutInfoBuilder.setIcon(icon).build();
                            handleShortcutOperation(
                                    operationType,
                                    shortcutInfoCompat,
                                    apiContext,
                                    useDefaultDialog,
                                    params.shortcutType);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            // A failed load ends the call with error 20003, and the shortcut
                            // operation never runs.
                            ApiError error = ApiError.create(20003);
                            apiContext.onError(500, "Failed to load image", error);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });

        } else {
            // On the synchronous path no icon is set on the shortcut info.
            ShortcutInfoCompat infoCompat =
                    buildShortcutBuilder(shortcutIntent, params)
                            .build();
            handleShortcutOperation(
                    operationType, infoCompat, apiContext, useDefaultDialog, params.shortcutType);
        }
    }


    /**
     * Dispatches on the operation code. Results go through notifyResult, except the already-exists
     * add (error 10005) and the query/default branch, which answers with a QueryShortcutResponse.
     */
    public static void handleShortcutOperation(
            @OperationType int operationType,
            @NonNull ShortcutInfoCompat shortcutInfo,
            @NonNull ApiContext apiContext,
            boolean useCostumeDialog,
            int shortcutType) {
        Context context = MsiEnvironment.getContext();
        switch (operationType) {
            case 1:
                // Adding an existing shortcut is rejected before any dialog is shown or any add
                // call is made.
                if (ShortcutUtils.isShortcutExist(context, shortcutInfo, shortcutType)) {
                    ApiError error = ApiError.create(10005);
                    apiContext.onError(500, "The shortcut already exists", error);
                } else {
                    Activity activity = apiContext.getActivity();
                    // The dialog is shown only when the flag is false and an activity exists, and
                    // it appears before the add call. The add itself runs either way.
                    if (!useCostumeDialog && activity != null) {
                        ShortCutMessageDialog.MessageDialogBuilder builder =
                                new ShortCutMessageDialog.MessageDialogBuilder();
                        builder.setActivity(activity);
                        builder.setTitle();
                        builder.setMessage();
                        builder.setButtonText();
                        builder.setCallback(new h0());
                        ShortCutMessageDialog shortCutMessageDialog = builder.build();
                        shortCutMessageDialog.show();
                    }
                    ShortcutResult result = ShortcutUtils.addShortcut(context, shortcutInfo, shortcutType);
                    notifyResult(result, apiContext);
                }
                break;
            case 256:
                ShortcutResult deleteResult =
                        ShortcutUtils.removeShortcuts(context, shortcutInfo, shortcutType);
                notifyResult(deleteResult, apiContext);
                break;
            case 17:
                ShortcutResult updateResult =
                        ShortcutUtils.updateShortcut(context, shortcutInfo, shortcutType);
                notifyResult(updateResult, apiContext);
                break;
            // Code 16 and any unrecognized code land here and are answered with an existence
            // result, never an error.
            default:
                boolean isShortcutExist =
                        ShortcutUtils.isShortcutExist(context, shortcutInfo, shortcutType);
                apiContext.onSuccess(new QueryShortcutResponse(isShortcutExist));
                break;
        }
    }

    @NonNull
    public static Intent buildIntent(
            @Nullable String scheme, @Nullable String className, @NonNull String protocol) {
        // Always a VIEW intent limited to this app's package; the scheme argument decides how
        // protocol is attached.
        Context context = MsiEnvironment.getContext();
        final Intent intent =
                new Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .setPackage(context.getPackageName());
        // Example: scheme "scope.mmpAppId", className null, protocol "abc" targets the default
        // router activity with extras appId=abc and scene=1023, and sets no data Uri.
        if (TextUtils.equals(scheme, "scope.mmpAppId")) {
            String finalClassName =
                    TextUtils.isEmpty(className) ? "com.meituan.mmp.lib.RouterCenterActivity" : className;
            intent
                    .setComponent(new ComponentName(context, finalClassName))
                    .putExtra("appId", protocol)
                    .putExtra("scene", 1023);
        } else if (TextUtils.equals(scheme, "scope.mscAppId")) {
            String finalClassName =
                    TextUtils.isEmpty(className) ? "com.meituan.msc.modules.container.MSCActivity" : className;
            intent
                    .setComponent(new ComponentName(context, finalClassName))
                    .putExtra("appId", protocol)
                    .putExtra("scene", 1023);
        } else if (!TextUtils.isEmpty(className)) {
            // Any other scheme with an explicit class name: the component is built from the
            // package name string, and protocol goes into both the data Uri and the redirectUrl
            // extra.
            intent.setComponent(new ComponentName(context.getPackageName(), className));
            intent.setData(Uri.parse(protocol));
            intent.putExtra("redirectUrl", protocol);
        } else {
            // No class name, so the intent is resolved by its data Uri within the package.
            // addShortcut, queryShortcut and updateShortcut pass a null scheme and class name, so
            // they always end here without redirectUrl.
            intent.setData(Uri.parse(protocol));
            if (TextUtils.equals(scheme, "scope.scheme")) {
                intent.putExtra("redirectUrl", protocol);
            }
        }

        return intent;
    }

    @NonNull
    public static ShortcutInfoCompat.Builder buildShortcutBuilder(
            @Nullable Intent shortcutIntent, @NonNull ShortcutParams shortcutParam) {

        // Looks up widget providers by widgetProviderId through ServiceLoader and uses the first
        // one. If none is found, the widget class and RemoteViews stay null.
        Context context = MsiEnvironment.getContext();
        List<HybridAppWidgetProvider> hybridAppWidgetProviderList =
                ServiceLoader.loadAll(HybridAppWidgetProvider.class, shortcutParam.widgetProviderId);
        HybridAppWidgetProvider hybridAppWidgetProvider =
                hybridAppWidgetProviderList.isEmpty() ? null : hybridAppWidgetProviderList.get(0);

        Class widgetProviderClass =
                hybridAppWidgetProvider == null ? null : hybridAppWidgetProvider.appWidgetProviderClass();
        RemoteViews remoteViews =
                hybridAppWidgetProvider == null
                        ? null
                        : hybridAppWidgetProvider.appWidgetRemoteViews(
                                context, shortcutParam.label, shortcutParam.remoteViewsInfo);
        // The label fills every name field. The same Intent serves as the only intent, the launch
        // intent and the old launch intent, and it is null for widget types.
        return new ShortcutInfoCompat.Builder()
                .setShortcutId(shortcutParam.id)
                .setDuplicate(false)
                .setShortLabel(shortcutParam.label)
                .setShortcutName(shortcutParam.label)
                .setLongLabel(shortcutParam.label)
                .setIntents(new Intent[]{shortcutIntent})
                .setLaunchIntent(shortcutIntent)
                .setOldLaunchIntent(shortcutIntent)
                .setWidgetProvider(widgetProviderClass)
                .setWidgetRemoteViews(remoteViews)
                .setWidgetName(shortcutParam.label);
    }

    /**
     * Success sends an empty-string payload. Failure sends code 21002 with a message of the form
     * "operation error:<code> msg:<text>".
     */
    public static void notifyResult(@NonNull ShortcutResult result, @NonNull ApiContext apiContext) {
        if (result.isSucceed()) {
            apiContext.onSuccess("");
        } else {
            apiContext.onFailure(
                    "operation error:" + result.getErrorCode() + " msg:" + result.getErrorMsg()
                    , ApiError.create(21002));
        }
    }

    /**
     * Source-retained marker with no members, placed on int operation-code parameters; nothing
     * here restricts which values are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {
    }
}
