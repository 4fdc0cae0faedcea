/*
 * Exposes contact features to Mach pages as JS methods: checking and requesting contact read
 * access, opening the app's system settings, and picking a contact. Picking is split in two steps.
 * openContactPage stores the JS callback under a fresh id and starts ContactActivity with that id.
 * Later, the static onContactResult removes that id and answers the page with the contact's name
 * and phone, or with null. The map and counter are static, so ids stay distinct across module
 * instances.
 */
package com.sankuai.sailor.homepage.mach.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.sailor.security.safetyshield.ContactActivity;
import com.sankuai.sailor.security.safetyshield.ContactInfo;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ContactModule extends MPModule {
    /**
     * Keyed by request id; each openContactPage takes its own id, so pending callbacks are kept
     * apart until their result arrives.
     */
    private static final HashMap<Integer, MPJSCallBack> callBackHashMap = new HashMap();
    /**
     * Ids start at 10090, the same value as CONTACT_ID, and grow by one per openContactPage call.
     */
    private static final AtomicInteger nextCallBackId = new AtomicInteger(10090);
    public static final int CONTACT_ID = 10090;
    /**
     * Same key as the literal extra passed to ContactActivity.
     */
    public static final String CALLBACK_ID = "callBackId";

    public ContactModule(MPContext mPContext) {
        super(mPContext);
    }

    @JSMethod(methodName = "checkContactPermissions")
    public boolean checkContactPermissions(MPJSCallBack callBack) {
        Context context = getMachContext().getContext();
        if (context instanceof Activity && (Privacy.createPermissionGuard().checkPermission((Activity) context,
                "Contacts.read", "sailor_d_privacy_token") > 0)) {
            return true;
        }
        return false;
    }

    @JSMethod(methodName = "openAppSystemSettingPage")
    public void openAppSystemSettingPage(MPJSCallBack callBack) {
        Context context = getMachContext().getContext();
        if (context != null) {
            // Opens the system details screen for this app's package; with no Context, nothing
            // happens.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    @JSMethod(methodName = "openContactPage")
    public void openContactPage(MPJSCallBack callBack) {
        Context context = getMachContext().getContext();
        if (context == null) {
            return;
        }
        // The id is taken once so that the same value goes into the map and into the intent extra.
        int callBackId = nextCallBackId.getAndIncrement();
        callBackHashMap.put(callBackId, callBack);
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("callBackId", callBackId);
        context.startActivity(intent);
    }

    @JSMethod(methodName = "requestContactPermissions")
    public void requestContactPermissions(MPJSCallBack callBack) {
        Context context = getMachContext().getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        // A non-Activity context returns without calling back; otherwise PermissionCallback
        // delivers the answer.
        Privacy.createPermissionGuard().requestPermission((Activity) context,
                "Contacts.read", "sailor_d_privacy_token",
                new PermissionCallback(callBack));
    }

    public static void onContactResult(int cb, ContactInfo contactInfo) {
        MachMap machMap = new MachMap();
        // remove makes each callback fire at most once; an unknown or already used id returns
        // without invoking anything.
        MPJSCallBack jSCallBack = callBackHashMap.remove(cb);
        if (jSCallBack == null) {
            return;
        }
        if (contactInfo != null) {
            machMap.put("fullName", contactInfo.getName());
            machMap.put("phoneNumber", contactInfo.getPhone());
            jSCallBack.invoke(machMap);
            return;
        }
        // A null contact still answers the page with null, so a pick without a contact also gets a
        // reply.
        jSCallBack.invoke(null);
        return;
    }
}
