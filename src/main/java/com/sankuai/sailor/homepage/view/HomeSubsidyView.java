/*
 * Shows a subsidy pop-up by rendering an embedded bundle into this FrameLayout. It converts the
 * subsidy area into a map for the bundle, then either re-renders or notifies a bundle that is
 * already showing. When a show is not triggered by a click, it also records the show time and
 * increments a per-key show counter in courier storage.
 */
package com.sankuai.sailor.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.commons.mach.module.EventCenter;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.homepage.api.bean.CourierSubsidyInfo;
import com.sankuai.sailor.homepage.api.model.CourierSubsidyModel;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.sankuai.waimai.daltavo.container.MPViewContainer;
import com.sankuai.waimai.machpro.util.ConvertUtils;

public class HomeSubsidyView extends FrameLayout {
    public MPViewContainer mpViewContainer;

    public HomeSubsidyView(Context context) {
        this(context, null);
    }

    public HomeSubsidyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSubsidyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // Only an Activity context creates the container. Otherwise mpViewContainer stays null and
        // every show() call hides the view.
        if (context instanceof Activity) {
            mpViewContainer = new MPViewContainer((Activity)context, "mach_pro_sailor_d_subsidy_pop_up", this);

            AbstractRenderDelegate renderDelegate = mpViewContainer.getRenderDelegate();

            renderDelegate.addJSEventListener(new SubsidyEventListener());
        }
    }

    public final void show(CourierSubsidyInfo.SubsidyArea subsidyArea) {
        if (mpViewContainer == null || subsidyArea == null) {
            setVisibility(GONE);
            SailorUtils.log("HomeSubsidyView", "show: mMPViewContainer == null || courierSubsidyBean == null");
            return;
        }

        MachMap data = null;
        try {
            // The pop-up bean is serialized to JSON and parsed back into a map, then converted to
            // MachMap. Any exception along that chain hides the view and returns without
            // rendering.
            CourierSubsidyInfo.SubsidyPopupInfo courierSubsidyPopupInfo = subsidyArea.toCourierSubsidyPopupBean();
            String dataString = GsonUtils.newGson().toJson(courierSubsidyPopupInfo);
            data = ConvertUtils.toMachMap(GsonUtils.fromJsonToMap(dataString));
        } catch (Exception e) {
            SailorUtils.logError("HomeSubsidyView", "show: ", e);
            setVisibility(GONE);
            return;
        }
        SailorUtils.log("HomeSubsidyView", "data: " + data);
        // isShown() is true only when this view and all its ancestors are visible and attached. In
        // that case the bundle is already rendered, so it gets an update event instead of a second
        // render.
        if(isShown()) {
            EventCenter.notifyEvent("update_subsidy_popup_info", data);
        } else {
            mpViewContainer.render(data);
            setVisibility(VISIBLE);

            // Show time and count are recorded only for shows not triggered by a click. For
            // example, a stored count of 2 becomes 3.
            if (!subsidyArea.isClickToShowPopup) {
                CourierCipStorage.getInstance().put(" lastDynamicSubsidyPopupShowTime",
                        System.currentTimeMillis());
                long todayPopupShowCount = CourierCipStorage.getInstance().getLong(CourierSubsidyModel.getInstance().getPopupShowCountKey());
                CourierCipStorage.getInstance().put(CourierSubsidyModel.getInstance().getPopupShowCountKey(), todayPopupShowCount + 1);
            }
        }
        // Moves this view to the end of its parent's child order, so it draws above its siblings.
        bringToFront();
        SailorUtils.log("HomeSubsidyView", "show: " + isShown());
    }

    public final void hide() {
        setVisibility(GONE);
        SailorUtils.log("HomeSubsidyView", "hide: " + isShown());
    }
}
