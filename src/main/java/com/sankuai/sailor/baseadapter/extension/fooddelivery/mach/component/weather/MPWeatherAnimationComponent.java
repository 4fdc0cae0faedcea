/*
 * Lets Mach Pro scripts show a weather effect in a view inflated from a layout. Script methods
 * start, pause, resume or remove the effect through a WeatherAnimationController bound to that
 * view, created lazily. startAnimation must run first because it creates the controller; until
 * then the other three methods do nothing. Each start call reapplies the weather type and
 * refreshes the cloud height from the view's current size.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.weather;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.sankuai.sailor.baseadapter.Layout2;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * 天气动画组件
 * 支持：雨、风 等天气动画
 */
public class MPWeatherAnimationComponent extends MPComponent {

    /**
     * Stays null until the first startAnimation call with a positive weatherType.
     */
    public WeatherAnimationController animationController;

    public MPWeatherAnimationComponent(MPContext mpContext) {
        super(mpContext);
    }

    @Override
    public final View createView() {
        FrameLayout layout = (FrameLayout) LayoutInflater.from(mMachContext.getContext()).inflate(Layout2.layout_sailor_weather, null);
        return layout;
    }

    //开始动画
    @Keep
    @JSMethod(methodName = "startAnimation")
    public void startAnimation(MachMap params) {
        int type = ConvertUtils.toInt(params.get("weatherType"));
        // Zero or negative types are ignored entirely, so any effect already running is left
        // untouched.
        if (type > 0) {
            if (animationController == null) {
                animationController = new WeatherAnimationController(mMachContext.getContext(), getView());
            }

            if (getView() != null) {
                // Before layout this height is 0, and setCloudHeight then falls back to a third of
                // the screen height.
                animationController.setCloudHeight(((FrameLayout) getView()).getHeight());
            }

            animationController.applyWeatherType(type);
            animationController.startWeather();
        }
    }

    //暂停动画
    @Keep
    @JSMethod(methodName = "pauseAnimation")
    public void pauseAnimation(MachMap params) {
        if (animationController != null) {
            animationController.pauseWeather();
        }
    }

    //重新开始动画
    @Keep
    @JSMethod(methodName = "resumeAnimation")
    public void resumeAnimation(MachMap params) {
        if (animationController != null) {
            animationController.resumeWeather();
        }
    }

    //结束动画
    @Keep
    @JSMethod(methodName = "removeAnimation")
    public void removeAnimation(MachMap params) {
        if (animationController != null) {
            animationController.removeWeather();
        }
    }
}
