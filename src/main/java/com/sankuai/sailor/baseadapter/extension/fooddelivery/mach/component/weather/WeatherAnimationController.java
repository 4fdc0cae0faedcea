/*
 * Plays two weather effects inside a container view. Type 10 shows a gradient mask plus a
 * rain-storm WeatherView. Type 20 shows the same mask plus three leaves and two clouds, moved by
 * property animators that repeat forever. applyWeatherType must come before startWeather: it
 * records the type, sets visibilities and, for wind, appends the leaf and cloud animators to the
 * shared animators list. startWeather then starts the rain view, or plays that list as one
 * AnimatorSet that pauseWeather pauses and resumeWeather resumes; removeWeather hides everything
 * and, for wind, cancels the animators.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.weather;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.util.NetUtils;
import com.meituan.roodesign.widgets.animator.RooAnimator;
import com.sankuai.sailor.baseadapter.Drawable2;
import com.sankuai.sailor.baseadapter.Id;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.widget.weather.WeatherDrawer;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.widget.weather.WeatherView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class: WeatherAnimationController  天气效果控制
 */
public final class WeatherAnimationController {

    public final WeatherView weatherView;
    public final ImageView maskView;
    /**
     * Leaves and clouds travel horizontally by multiples of this width.
     */
    public final int screenWidth;
    public final int screenHeight;
    /**
     * Holds every leaf and cloud animator built by applyWeatherType. Only cancelAnimations empties
     * it, so repeated applyWeatherType calls keep appending to it.
     */
    public final ArrayList<Animator> animators;
    @NonNull
    public final ImageView strongWindLeafFirst;
    @NonNull
    public final ImageView strongWindLeafSecond;
    @NonNull
    public final ImageView strongWindCloudFirst;
    public final ImageView strongWindCloudSecond;
    @NonNull
    public final ImageView strongWindLeafThird;
    public final FrameLayout strongWindRoot; //强风组（[1-3]叶子和2云朵）
    /**
     * Built lazily from animators on the first wind startWeather. It becomes null again after
     * cancelAnimations.
     */
    public AnimatorSet animatorSet;
    /**
     * Leaf width in pixels. It is 0 until MeasureWidthRunnable runs or getWidth stores its
     * fallback.
     */
    public int width;
    public final Context context;
    /**
     * Height of the cloud band in pixels. The leaves' vertical paths, the cloud views' height and
     * the cloud image choice are all derived from it.
     */
    public int cloudHeight = 0;
    //10：暴雨，20：大风
    @NonNull
    public int weatherType;

    /**
     * Function: 实例化  接管所有view控件和控制参数
     */
    public WeatherAnimationController(Context context, View view) {
        super();
        this.context = context;
        this.weatherView = view.findViewById(Id.weather_view);
        this.maskView = view.findViewById(Id.mask_weather_iv);

        this.strongWindRoot = view.findViewById(Id.fl_strong_wind_root);
        this.strongWindCloudFirst = view.findViewById(Id.strong_wind_cloud_first);
        this.strongWindCloudSecond = view.findViewById(Id.strong_wind_cloud_second);
        this.strongWindLeafFirst = view.findViewById(Id.strong_wind_leaf_first);
        this.strongWindLeafSecond = view.findViewById(Id.strong_wind_leaf_second);
        this.strongWindLeafThird = view.findViewById(Id.strong_wind_leaf_third);
        NetUtils.dpToPx(context, 267f);
        this.screenWidth = NetUtils.getScreenWidth(context);
        this.screenHeight = NetUtils.getScreenHeight(context);
        this.animators = new ArrayList<>();
        // This default holds until setCloudHeight supplies the container's real height.
        this.cloudHeight = screenHeight / 3;
        // Measuring is deferred through the view's message queue because the leaf's width is still
        // 0 here.
        this.strongWindLeafFirst.post(new MeasureWidthRunnable(this));
    }

    /**
     * Function: 取消所有天气动画
     */
    public final void cancelAnimations() {
        // Cancels and clears the list. The next wind start then has nothing to play until
        // applyWeatherType rebuilds the animators.
        if (animators != null && !animators.isEmpty()) {
            Iterator<Animator> iterator = this.animators.iterator();

            while (iterator.hasNext()) {
                Animator animator = iterator.next();
                if (animator != null) {
                    animator.cancel();
                }
            }
            this.animators.clear();
        }

        if (animatorSet != null) {
            animatorSet.cancel();
            // Dropping the set makes the next wind startWeather build a fresh one from the list.
            animatorSet = null;
        }

    }

    /**
     * Function: 获取叶子宽度，尚未取得时默认 90dp
     */
    public final int getWidth() {
        // A width of 0 means the leaf has not been measured yet. The 90dp fallback is stored, so
        // later calls return it until MeasureWidthRunnable overwrites it.
        if (this.width == 0) {
            this.width = NetUtils.dpToPx(this.context, 90f);
        }
        return this.width;
    }

    /**
     * Function: 取消所有weather的绘制
     */
    public final void removeWeather() {
        // The rain view and mask are hidden for every type, but wind animators are cancelled only
        // when the current type is 20.
        this.weatherView.pause();
        this.weatherView.setVisibility(View.GONE);
        this.maskView.setVisibility(View.GONE);
        if (weatherType == 20) {
            this.cancelAnimations();
            this.strongWindRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Function: 暂停所有weather的绘制
     */
    public final void pauseWeather() {
        // Stops the rain view for every type. A wind set is paused rather than cancelled, so
        // resumeWeather can continue it.
        this.weatherView.stop();
        if (weatherType == 20) {
            if (this.animatorSet != null) {
                this.animatorSet.pause();
            }
        }
    }

    /**
     * Function: 启动所有weather的绘制
     */
    public final void resumeWeather() {
        // For type 10 this cancels any animators and restarts the rain view. For type 20 it
        // resumes a paused set.
        this.startWeather();
    }

    public final void setCloudHeight(int height) {
        // A height of 0 means the container is not laid out yet. The fallback avoids a zero
        // cloudHeight, which would give zero leaf paths and zero-height clouds.
        if (height == 0) {
            this.cloudHeight = this.screenHeight / 3;
        } else {
            this.cloudHeight = height;
        }
    }

    /**
     * Returns the built ObjectAnimator, set to repeat forever and appended to animatorList. If the
     * RooAnimator produced no animator, it returns null and leaves the list untouched, so callers
     * must null-check before setTarget.
     */
    public static ObjectAnimator addInfiniteAnimator(RooAnimator rooAnimator, final List<Animator> animatorList) {
        ObjectAnimator animator = rooAnimator.getAnimator();
        if (animator == null) {
            return null;
        }
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(animator);
        return animator;
    }

    public final void startWeather() {
        // For rain, wind animators are cancelled and cleared first, so none keep running under the
        // rain view.
        if (this.weatherType == 10) {
            this.cancelAnimations();
            this.maskView.setVisibility(View.VISIBLE);
            this.weatherView.setVisibility(View.VISIBLE);
            this.weatherView.start();
        } else if (this.weatherType == 20) {
            this.weatherView.pause();
            this.weatherView.setVisibility(View.GONE);
            this.maskView.setVisibility(View.VISIBLE);
            // If the list is empty, nothing starts. This happens when wind was never applied or
            // has been cancelled since.
            if (!this.animators.isEmpty()) {
                // The set is built once from the list contents at this moment; animators appended
                // afterwards are not part of it.
                if (this.animatorSet == null) {
                    this.animatorSet = new AnimatorSet();
                    this.animatorSet.playTogether(this.animators);
                    this.animatorSet.start();
                } else if (this.animatorSet.isPaused()) {
                    this.animatorSet.resume();
                } else if (!this.animatorSet.isRunning() || !this.animatorSet.isStarted()) {
                    this.animatorSet.start();
                }
            }
        }
    }

    /**
     * Function: 根据天气样式进行初始化绘制
     */
    public final void applyWeatherType(int weatherType) {
        // Types other than 10 and 20 are stored but change no views, and startWeather then does
        // nothing for them.
        this.weatherType = weatherType;
        if (weatherType != 10) {
            if (weatherType == 20) {
                //风
                maskView.setVisibility(View.VISIBLE);
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                // This is the same four-stop, top-to-bottom gradient that the rain branch builds.
                int[] reds = {0xD957667B, 0x666E829F, 0x217187A5, 0x00F5F6FA};
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setOrientation(orientation);
                gradientDrawable.setColors(reds);
                maskView.setImageDrawable(gradientDrawable);
                // Wind hides the rain view and shows the leaf and cloud group; the rain branch
                // does the opposite.
                weatherView.setVisibility(View.GONE);
                strongWindRoot.setVisibility(View.VISIBLE);
            }
        } else {
            //rain
            maskView.setVisibility(View.VISIBLE);
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
            int[] reds = {0xD957667B, 0x666E829F, 0x217187A5, 0x00F5F6FA};
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setOrientation(orientation);
            gradientDrawable.setColors(reds);
            maskView.setImageDrawable(gradientDrawable);
            weatherView.setDrawerType(WeatherDrawer.Kind.RAIN_STORM);
            weatherView.setVisibility(View.VISIBLE);
            strongWindRoot.setVisibility(View.GONE);
        }

        if (this.weatherType == 20) {

            // Leaf 1 is drawn at three-quarter size and makes one pass every 1500 ms.
            scale(strongWindLeafFirst, 0.75f);
            //初始化第一组动画  1
            long[] keyTimes = new long[] { 0L, 1500L, 1500L };
            long duration = 1500L;
            // Each leaf moves from one leaf width right of its layout position to one screen width
            // plus one leaf width left of it. For example, width 200 and screenWidth 1080 give a
            // path from 200 to -1280.
            float[] xPara = new float[] { getWidth(), (float) ((-1) * (getWidth() + screenWidth)), (float) ((-1) * (getWidth() + screenWidth)) };
            // Leaf 1 stays at a quarter of cloudHeight; with cloudHeight 780 that is 195.
            float[] yPara = new float[] { cloudHeight / 4f, cloudHeight / 4f, cloudHeight / 4f };
            // Rotating to -432 degrees is 1.2 counterclockwise turns per pass.
            setAnimWithConfig(strongWindLeafFirst, keyTimes, duration, xPara, yPara, 0f, -432f);
            //初始化第二组动画  2
            scale(strongWindLeafSecond, 1f);
            keyTimes = new long[] { 0L, 2000L, 2000L };
            duration = 2000L;
            xPara = new float[] { getWidth(), (float) ((-1) * (getWidth() + screenWidth)), (float) ((-1) * (getWidth() + screenWidth)) };
            // Leaf 2 drops from a quarter to half of cloudHeight over 2000 ms while making one
            // full turn. With cloudHeight 780 it goes from 195 to 390.
            yPara = new float[] { cloudHeight / 4f, cloudHeight / 2f, cloudHeight / 2f };
            setAnimWithConfig(strongWindLeafSecond, keyTimes, duration, xPara, yPara, 0f, -360f);
            //初始化第三组动画  3
            scale(strongWindLeafThird, 0.75f);
            keyTimes = new long[] { 500L, 2250L, 2250L };
            duration = 2250L;
            xPara = new float[] { getWidth(), (float) ((-1) * (getWidth() + screenWidth)), (float) ((-1) * (getWidth() + screenWidth)) };
            // Leaf 3 drops from a quarter to three quarters of cloudHeight while making 1.5 turns.
            // With cloudHeight 780 it goes from 195 to 585.
            yPara = new float[] { cloudHeight / 4f, cloudHeight * 3f / 4f, cloudHeight * 3f / 4f };
            setAnimWithConfig(strongWindLeafThird, keyTimes, duration, xPara, yPara, 0f, -540f);
            //第一个云朵设置
            strongWindCloudFirst.getLayoutParams().height = cloudHeight;
            //第二个云朵设置
            strongWindCloudSecond.getLayoutParams().height = cloudHeight;
            //根据ratio判断小图和大图加载
            float ratio = (float) (screenWidth * 1.0 / cloudHeight);
            // Math.round maps ratios in [0.5, 1.5) to 1, which picks the 1080 image. For example,
            // 1080 / 780 ≈ 1.38 rounds to 1, while 1080 / 400 = 2.7 rounds to 3 and picks the 320
            // image.
            int ratioInt = Math.round(ratio);
            if (ratioInt == 1) {
                strongWindCloudFirst.setImageResource(Drawable2.weather_strong_wind_cloud_1080);
                strongWindCloudSecond.setImageResource(Drawable2.weather_strong_wind_cloud_1080);
            } else {
                strongWindCloudFirst.setImageResource(Drawable2.weather_strong_wind_cloud_320);
                strongWindCloudSecond.setImageResource(Drawable2.weather_strong_wind_cloud_320);
            }
            //云朵内部容器两两宽度是相邻的
            float[] cloudfirstPara = new float[] { (float) screenWidth, 0f };
            // Cloud 1 slides from one screen width right to its layout position, and cloud 2 from
            // its position to one screen width left. Both take 500 ms and repeat forever, so the
            // pair moves in step by exactly screenWidth.
            RooAnimator roo = RooAnimator.Factory.getInstance().create();
            roo.setKeyTimes(new long[] { 0L, 500L });
            roo.setDuration(500L);
            roo.setProperty("translationX");
            roo.setValues(cloudfirstPara);
            roo.build();
            float[] cloudSecondPara = new float[] { 0f, (float) ((-1) * screenWidth) };
            RooAnimator rooSecond = RooAnimator.Factory.getInstance().create();
            rooSecond.setKeyTimes(new long[] { 0L, 500L });
            rooSecond.setDuration(500L);
            rooSecond.setProperty("translationX");
            rooSecond.setValues(cloudSecondPara);
            rooSecond.build();
            //获取到构造的roo 并生成animator
            Animator cloudFirstAnimator = addInfiniteAnimator(roo, animators);
            Animator cloudSecondAnimator = addInfiniteAnimator(rooSecond, animators);
            if (cloudFirstAnimator != null) {
                cloudFirstAnimator.setTarget(this.strongWindCloudFirst);
            }
            if (cloudSecondAnimator != null) {
                cloudSecondAnimator.setTarget(this.strongWindCloudSecond);
            }
        }
    }

    /**
     * 设置叶子的大小
     */
    void scale(ImageView imageView, float scale) {
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    /**
     * 设置叶子动画
     */
    void setAnimWithConfig(ImageView view, long[] time, long duration, float[] xValue, float[] yValue, float fRotation, float sRotation) {
        // Builds translationX, translationY and rotation animators that share one key-time array
        // and duration, so the three motions stay in step. The rotation values repeat sRotation so
        // their count matches the three key times.
        RooAnimator xAnim = RooAnimator.Factory.getInstance().create();
        xAnim.setKeyTimes(time);
        xAnim.setDuration(duration);
        xAnim.setProperty("translationX");
        xAnim.setValues(xValue);
        xAnim.build();
        RooAnimator yAnim = RooAnimator.Factory.getInstance().create();
        yAnim.setKeyTimes(time);
        yAnim.setDuration(duration);
        yAnim.setProperty("translationY");
        yAnim.setValues(yValue);
        yAnim.build();
        RooAnimator rotationAnim = RooAnimator.Factory.getInstance().create();
        rotationAnim.setKeyTimes(time);
        rotationAnim.setDuration(duration);
        rotationAnim.setProperty("rotation");
        rotationAnim.setValues(new float[] { fRotation, sRotation, sRotation });
        rotationAnim.build();

        //获取到构造的animX 并生成animator
        Animator x = addInfiniteAnimator(xAnim, animators);
        Animator y = addInfiniteAnimator(yAnim, animators);
        Animator rotation = addInfiniteAnimator(rotationAnim, animators);
        if (x != null) {
            x.setTarget(view);
        }

        if (y != null) {
            y.setTarget(view);
        }

        if (rotation != null) {
            rotation.setTarget(view);
        }
    }
}
