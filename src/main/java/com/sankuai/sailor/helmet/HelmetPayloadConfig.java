/*
 * Implements ISailorHelmetConfig around one untyped payload field whose meaning depends on kind.
 * Kind 1 starts with no payload. Kind 2, from the Class constructor, holds a Class that toString
 * and getType cast back. Any other kind holds the text package client that getText casts to.
 * Services are created through RequestManager, and the production check asks MachUtils about the
 * push logger's context.
 */
package com.sankuai.sailor.helmet;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.banma.smarthelmet.ISailorHelmetConfig;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public final class HelmetPayloadConfig implements ISailorHelmetConfig {

    /**
     * HelmetStarter passes 0, which takes the default branch and loads the text client.
     */
    public HelmetPayloadConfig(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                return;
            default:
                this.payload = I18nFacade.getProductClient("7", "YOUR_I18N_APP_KEY");
                return;
        }
    }

    public synchronized Object clearPayload() {
        Object oldPayload = this.payload;
        if (oldPayload == null) {
            return null;
        }
        this.payload = null;
        return null;
    }

    /**
     * Null is ignored, so the payload can only be emptied through clearPayload.
     */
    public synchronized void setPayload(String payload) {
        if (payload == null) {
            return;
        }
        this.payload = payload;
        System.currentTimeMillis();
    }

    @Override
    public Object getService(Class cls) {
        return RequestManager.create(cls);
    }

    @Override
    public boolean isProdOrST() {
        return !com.sankuai.waimai.mach.utils.MachUtils.isTestEnv(PushLogger.getContext());
    }

    /**
     * Requires the payload to be the TextPackageManager stored by the default constructor branch.
     */
    @Override
    public String getText(String key, String defaultText) {
        TextPackageManager textPackageManager = (TextPackageManager) this.payload;
        return textPackageManager.translateOrDefault(key, defaultText);
    }

    /**
     * Kind 2 prints the held class; every other kind uses Object.toString.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 2:
                return ((Class) this.payload).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Only meaningful while the payload holds a Class, as set by the kind-2 constructor.
     */
    public Class getType() {
        return (Class) this.payload;
    }

    public final int kind;

    public Object payload;

    public HelmetPayloadConfig(Class aClass) {
        this.kind = 2;
        this.payload = aClass;
    }

}
