/*
 * Exposes sidebar and account data to Mach JS pages by delegating to app singletons.
 * SidebarManager handles unread counts and sidebar refreshes; OverlayManager and the system
 * settings screen handle the draw-over-apps permission. LoginManager and PlatformInfo supply
 * identity, and CourierManageModel supplies courier details. Methods answer synchronously, except
 * hideSideBar and showSideBar, which acknowledge through an optional callback.
 */
package com.sankuai.sailor.homepage.mach.module;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.camera.camera2.internal.StringAndListSteps;
import androidx.camera.video.BuilderAndListSteps;

import com.bumptech.glide.load.model.a_2;
import com.bumptech.glide.load.model.p;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.SidebarManager;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.overlay.OverlayManager;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import org.json.JSONObject;

public class SideBarModule extends MPModule {
    public SideBarModule(MPContext mpContext) {
        super(mpContext);
    }

    /**
     * 是否有悬浮窗权限
     * @return true-有权限 false-无权限
     */
    @JSMethod(methodName = "canDrawOverlays")
    public boolean canDrawOverlays() {
        return OverlayManager.getInstance().canDrawOverlays(getMachContext().getContext());
    }

    /**
     * 强制设置未读消息数量
     */
    @JSMethod(methodName = "forceSetUnreadCount")
    public void forceSetUnreadCount(long count) {
        // Narrowing to int keeps only the low 32 bits, so a count beyond the int range wraps.
        SidebarManager.getInstance().updateUnreadCount((int) count);
    }

    /**
     * 获取app版本信息
     *
     * @return 版本号
     */
    @JSMethod(methodName = "getAppVersion")
    public String getAppVersion() {
        // An empty version name is returned unchanged. Otherwise the channel suffix is added only
        // when a channel is set. Both that suffix and the parenthesised p.buildNumber() part are skipped
        // when p.buildNumber() is empty.
        String versionName = p.versionName();
        if (!TextUtils.isEmpty(versionName)) {
            if (!TextUtils.isEmpty(p.buildNumber())) {
                // Example: name 1.2, channel gp and build 34 give 1.2_gp(34), while an empty
                // channel gives 1.2(34).
                versionName = BuilderAndListSteps.builderOf(versionName).append(TextUtils.isEmpty(PlatformInfo.getInstance().getChannel()) ? "" : "_" + PlatformInfo.getInstance().getChannel()).append("(").append(p.buildNumber()).append(")").toString();
            }
            // The V prefix is added to every non-empty name, giving V1.2_gp(34), or V1.2 when no
            // build number is set.
            versionName = StringAndListSteps.concat("V", versionName);
        }
        return versionName;
    }

    @JSMethod(methodName = "getCourierInfo")
    public MachMap getCourierInfo() {
        try {
            String infoJson = CourierManageModel.getInstance().getCourierInfoJson();
            SailorUtils.logWarnWithTagCopy("SideBarModule", "getCourierInfo=" + infoJson);
            // An empty JSON string answers null. Malformed JSON throws and is caught below, which
            // also answers null, so the JS side receives null in both cases. The raw JSON is
            // logged before parsing.
            return !TextUtils.isEmpty(infoJson) ? ConvertUtils.toMachMap(new JSONObject(infoJson)) : null;
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("SideBarModule", e.getMessage(), e);
            return null;
        }
    }

    /**
     * 获取IM登录信息
     *
     * @return passport：登录ID；token：登录token
     */
    @JSMethod(methodName = "getImLoginInfo")
    public MachMap getImLoginInfo() {
        MachMap machMap = new MachMap();
        // Both values are passed exactly as LoginManager returns them, with no empty check.
        machMap.put("passport", LoginManager.getInstance().getUserId());
        machMap.put("token", LoginManager.getInstance().getToken());
        return machMap;
    }

    /**
     * 获取未读消息数
     *
     * @return UnreadCount
     */
    @JSMethod(methodName = "getUnreadCount")
    public long getUnreadCount() {
        return SidebarManager.getInstance().getUnreadCount();
    }

    @JSMethod(methodName = "getUserID")
    public String getUserID() {
        return PlatformInfo.getInstance().getUserId();
    }

    /**
     * 隐藏侧边栏
     */
    @JSMethod(methodName = "hideSideBar")
    public void hideSideBar(MPJSCallBack callBack) {
        // Hiding triggers a refresh. The callBack, if given, gets true right after the trigger and
        // carries no result from SidebarManager.
        SidebarManager.getInstance().triggerRefresh();
        if (callBack != null) {
            callBack.invoke(true);
        }
    }

    @JSMethod(methodName = "requestOverlayPermission")
    public void requestOverlayPermission() {
        // The package: URI opens this app's entry in the overlay settings. The outcome is not
        // reported back here; canDrawOverlays reads it on a later call.
        Intent intent = new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getMachContext().getContext().getPackageName())
        );
        getMachContext().getContext().startActivity(intent);
    }

    /**
     * 排班动态开关
     */
    @JSMethod(methodName = "showScheduleBtnOnWaybillList")
    public boolean showScheduleBtnOnWaybillList() {
        return a_2.showsScheduleButton();
    }

    /**
     * 显示侧边栏
     */
    @JSMethod(methodName = "showSideBar")
    public void showSideBar(MPJSCallBack callBack) {
        // Showing marks messages read and then acknowledges in the same way as hideSideBar.
        SidebarManager.getInstance().triggerMessageRead();
        if (callBack != null) {
            callBack.invoke(true);
        }
    }

    /**
     * 同步侧边栏未读消息数
     */
    @JSMethod(methodName = "updateUnreadCount")
    public void updateUnreadCount() {
        // Unlike forceSetUnreadCount, this sets no number itself; it asks SidebarManager to
        // refresh the sidebar data.
        SidebarManager.getInstance().refreshSidebarData();
    }
}
