/*
 * Gives script code phone, network, app-launch and map helpers through @JSMethod methods on an
 * MPModule. Methods that start activities, show UI or query packages first call checkContextNull
 * and return early with false, an empty array or nothing. The two network-status answers come from
 * a mediator that the constructor looks up in ServiceLocator, with fixed answers when there is
 * none. Map launching delegates to MapUtils2, except for openGoogleMap, which asks for
 * confirmation in a localized dialog and then sends a VIEW intent to the Google Maps package.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.dianping.nvnetwork.shark.monitor.NetStatusHolder;
import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.baseadapter.commons.utils.MapUtils2;
import com.sankuai.sailor.infra.base.i18n.LocaleManager;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.PhoneNumberValidator;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.ArrayList;
import java.util.List;

public class PhoneModule extends MPModule {

    /**
     * Default mediator that reports no cheating and a connected network; ServiceLocator can supply
     * an instance, possibly a subclass that overrides these.
     */
    public static class IPhoneModuleMediator {
        public boolean isNetworkCheat(MPContext mpContext) {
            return false;
        }

        public boolean isNetworkConnected(MPContext mpContext) {
            return true;
        }
    }

    private IPhoneModuleMediator mediator;

    public PhoneModule(MPContext machContext) {
        super(machContext);
        // Resolved once per module instance; if the lookup yields null, isNetworkCheat returns
        // false and isNetworkConnected returns true.
        mediator = (IPhoneModuleMediator) ServiceLocator.getInstance().getService(IPhoneModuleMediator.class);
    }

    /**
     * Checks both the MPContext and its Android Context, because the later calls use the inner
     * Context for intents, dialogs, toasts and package lookups.
     */
    private boolean checkContextNull() {
        return getMachContext() == null || getMachContext().getContext() == null;
    }

    private void dial(String telephone) {
        // The DIAL action only opens the dialer with the number filled in; the user still places
        // the call. Like most methods here, this one checks for a null context first.
        if (checkContextNull()) {
            return;
        }
        Intent intent = new Intent("android.intent.action.DIAL");
        // The number is appended without checks, so a null telephone produces "tel:null".
        intent.setData(Uri.parse("tel:" + telephone));
        // Without NEW_TASK, calling startActivity from a Context that is not an Activity throws on
        // Android, and getContext() is not guaranteed to be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getMachContext().getContext().startActivity(intent);
    }

    @JSMethod(methodName = "getCountryCallingCodeByRegion")
    public String getCountryCallingCodeByRegion(String param) {
        // Whatever getCountryCode returns is passed through String.valueOf, so a numeric code such
        // as 44 reaches JS as the string "44".
        return String.valueOf(PhoneNumberValidator.getCountryCode(param));
    }

    @JSMethod(methodName = "isInstallDubaimall")
    public boolean isInstallDubaimall() {
        if (checkContextNull()) {
            return false;
        }
        return MapUtils2.isAppInstalled(getMachContext().getContext(), "com.thedubaimall");
    }

    @JSMethod(methodName = "determineDialing")
    public void determineDialing(double longitude, double latitude, MPJSCallBack callBack) {
        callBack.invoke(true);
    }

    // 是否为联网作弊者
    @JSMethod(methodName = "isNetworkCheat")
    public boolean isNetworkCheat() {
        // With no mediator this reports "not cheating" instead of failing.
        return mediator != null && mediator.isNetworkCheat(getMachContext());
    }

    // 是否为网络链接
    @JSMethod(methodName = "isNetworkConnected")
    public boolean isNetworkConnected() {
        // With no mediator this reports "connected"; the mediator is consulted only when present.
        return mediator == null || mediator.isNetworkConnected(getMachContext());
    }

    @JSMethod(methodName = "getNetworkConnectionState")
    public int getNetworkConnectionState() {
        // Sends the enum's ordinal, so reordering the status enum's constants changes the numbers
        // JS receives.
        return NetStatusHolder.getInstance().getStatus().ordinal();
    }

    // 打开 Dubai Mall App
    @JSMethod(methodName = "openDubaimall")
    public void openDubaimall() {
        if (checkContextNull()) {
            return;
        }
        Intent lIntent = new Intent(Intent.ACTION_VIEW);
        // Uses a fixed deep link; FLAG_ACTIVITY_NEW_TASK is added for the same reason as in dial.
        lIntent.setData(Uri.parse("thedubaimall://homestackroutes/homestack/navigate"));
        lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getMachContext().getContext().startActivity(lIntent);
    }

    @JSMethod(methodName = "dial")
    public void dialWithPermission(String phone) {
        // Bound to the JS name "dial"; it only forwards to the private dial, which does the
        // null-context check.
        dial(phone);
    }


    @JSMethod(methodName = "isValidPhone")
    public boolean isValidPhone(MachMap phoneInfo) {
        // A missing "phone" key becomes the literal string "null" here, since the null check below
        // covers only countryCode and region.
        String phone = String.valueOf(phoneInfo.get("phone"));
        // 缺失的 key 视为空串，避免 "null" 被当作有效值
        Object countryCodeValue = phoneInfo.get("countryCode");
        String countryCode = countryCodeValue == null ? "" : String.valueOf(countryCodeValue);
        Object regionValue = phoneInfo.get("region");
        String region = regionValue == null ? "" : String.valueOf(regionValue);

        // countryCode wins over region: {phone, countryCode:"44", region:"US"} is checked only
        // with isValidNumberSafe against "44"; region is used only when countryCode is empty, and
        // if both are empty the result is false.
        if (!TextUtils.isEmpty(countryCode)) {
            // 根据国家区号验证
            return PhoneNumberValidator.isValidNumberSafe(phone, countryCode);
        } else if (!TextUtils.isEmpty(region)) {
            // 根据地区验证
            return PhoneNumberValidator.isValidNumber(phone, region);
        }
        return false;
    }

    /**
     * 获取网络时间
     */
    @JSMethod(methodName = "getNetworkTime")
    public String getNetworkTime() {
        // The server-adjusted clock in milliseconds, sent to JS as a decimal string.
        return String.valueOf(ServerClock.currentTimeMillis());
    }

    /**
     * 获取系统语言
     */
    @JSMethod(methodName = "getSystemLanguage")
    public String getSystemLanguage() {
        return LocaleManager.getInstance().getLanguage();
    }

    /**
     * 是否已安装 Google Maps
     */
    private boolean isGoogleMapsInstalled() {
        // No context check here; callers must run checkContextNull first. getPackageInfo throws
        // NameNotFoundException when the package is absent, which maps to false.
        PackageManager pm = getMachContext().getContext().getPackageManager();
        try {
            pm.getPackageInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @JSMethod(methodName = "openGoogleMap")
    public void openGoogleMap(String scheme) {
        if (checkContextNull()) {
            return;
        }
        // The localized text client is looked up on each call; each translateOrDefault falls back
        // to the English default given beside its key.
        TextPackageManager textPackageManager = I18nFacade.getProductClient(ServiceProvider.getI18nConfig().projectId, ServiceProvider.getI18nConfig().namespaceId);
        // If Maps is installed, the intent starts only after the user confirms in the dialog;
        // otherwise only the "install first" toast appears.
        if (isGoogleMapsInstalled()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getMachContext().getContext());
            builder.setMessage(textPackageManager.translateOrDefault("text_order_card_alert_map", "About to jump to Google Maps"))
                    .setNegativeButton(textPackageManager.translateOrDefault("text_recruit_cancel", "Cancel"), null)
                    .setPositiveButton(textPackageManager.translateOrDefault("text_recruit_comfirm", "Confirm"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Parsing the URI and launching it share one try, so any exception,
                            // such as no activity handling the URI, shows the same "install first"
                            // toast.
                            try {
                                Uri gmmIntentUri = Uri.parse(scheme);
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                // setPackage limits the VIEW intent to the Google Maps app, so no
                                // app chooser is shown.
                                mapIntent.setPackage("com.google.android.apps.maps");
                                mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getMachContext().getContext().startActivity(mapIntent);
                            } catch (Exception e) {
                                Toast.makeText(getMachContext().getContext(), textPackageManager.translateOrDefault("text_order_card_error_not_installed", "Please install Google Maps first"), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            Toast.makeText(getMachContext().getContext(), textPackageManager.translateOrDefault("text_order_card_error_not_installed", "Please install Google Maps first"), Toast.LENGTH_LONG).show();
        }
    }

    @JSMethod(methodName = "openMapByType")
    public void openMapByType(double lat, double lng, String name, int type, int show) {
        if (checkContextNull()) {
            return;
        }
        // Every argument, including the int type and show flags, is passed through unchanged for
        // MapUtils2 to interpret.
        MapUtils2.openMap(getMachContext().getContext(), lat, lng, name, type, show);
    }

    @JSMethod(methodName = "getInstalledMapList")
    public MachArray getInstalledMapList() {
        // Created before the context check, so JS always gets an array, empty when there is no
        // context.
        MachArray array = new MachArray();
        if (checkContextNull()) {
            return array;
        }
        List<MapUtils2.MapInfo> mapList = MapUtils2.getInstalledMapList(getMachContext().getContext());
        for (MapUtils2.MapInfo mapInfo : mapList) {
            MachMap map = new MachMap();
            // Each entry is {type, name}, where "name" holds the package name, not a display
            // label.
            map.put("type", mapInfo.type);
            map.put("name", mapInfo.packageName);
            array.add(map);
        }
        return array;
    }
}
