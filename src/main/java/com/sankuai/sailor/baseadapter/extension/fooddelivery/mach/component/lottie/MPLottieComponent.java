package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.lottie;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * The "lottie" tag of Mach-Pro pages: a Lottie animation from the url in "src", played once or
 * in a loop ("loop"), at once when "autoplay" is set; pages drive it through play, pause and stop.
 */
public class MPLottieComponent extends MPComponent<LottieAnimationView> {

    public MPLottieComponent(MPContext context) {
        super(context);
    }

    @Override
    public LottieAnimationView createView() {
        return new LottieAnimationView(mMachContext.getContext());
    }

    @Override
    public void updateAttribute(String key, Object value) {
        if ("src".equals(key)) {
            getView().setAnimationFromUrl(String.valueOf(value));
        } else if ("loop".equals(key)) {
            getView().setRepeatCount(ConvertUtils.toBoolean(value) ? LottieDrawable.INFINITE : 0);
        } else if ("autoplay".equals(key)) {
            if (ConvertUtils.toBoolean(value)) {
                getView().playAnimation();
            }
        } else {
            super.updateAttribute(key, value);
        }
    }

    @JSMethod(methodName = "play")
    public void play(MachMap params) {
        getView().playAnimation();
    }

    @JSMethod(methodName = "pause")
    public void pause(MachMap params) {
        getView().pauseAnimation();
    }

    @JSMethod(methodName = "stop")
    public void stop(MachMap params) {
        getView().cancelAnimation();
        getView().setProgress(0f);
    }
}
