/*
 * Runs the home screen's bottom drawer. It inflates its layout, fills its labels with translated
 * text and switches which rows are visible as HomeBottomViewApi calls move the courier between
 * offline, loading and searching states. Vertical drags are taken from child views once they pass
 * the touch slop. They move drawerView within the range from openY to closedY, and on release
 * openDrawer or closeDrawer animates it to one end. Every drawer position is passed to
 * moveListener, and the open flag is stored under is_home_bottom_view_open so the constructor can
 * restore it.
 */
package com.sankuai.sailor.homepage.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;
import com.sankuai.waimai.daltavo.container.MPViewContainer;

import java.util.HashMap;
import java.util.Map;

public class HomeBottomView extends LinearLayout implements HomeBottomViewApi {
    public final FrameLayout bundleContainer;
    public final LinearLayout deliveryOrderContainer;
    public final LinearLayout findOrderContainer;
    public final LinearLayout priorityDispatchContainer;
    public final LinearLayout orderProbabilityContainer;
    public final FrameLayout onlineButtonContainer;
    public final TextView goOnlineButton;
    public final TextView deliveryOrderText;
    public final TextView findOrderTitle;
    public final TextView findOrderDesc;
    public final TextView priorityDispatchText;
    public final TextView probabilityText;
    public final View drawerView;
    public final View dragHandle;
    /**
     * Receives every drawer position from setDrawerY, which calls it without a null check. It must
     * therefore be set through setHomeBottomViewMoveListener before any drag or drawer animation
     * happens.
     */
    public HomeBottomViewMoveListener moveListener;
    public int halfHeight;
    public int dragState;

    /**
     * Target Y values of drawerView for the open and closed ends. onTouchEvent clamps drags into
     * the range from openY to closedY, and each animator ends at one of the two.
     */
    public float openY;
    public float closedY;
    /**
     * Tracks which end the drawer is at. The constructor restores it from storage, openDrawer and
     * closeDrawer rewrite it, and both the release logic and setDrawerY read it.
     */
    public boolean isOpen = true;

    /**
     * Release distance of 150 pixels. A release farther than this flings the drawer to the other
     * end, and a shorter one snaps it back.
     */
    public final float flingThreshold = 100f * 1.5f;
    public final long animDuration = 300L;
    /**
     * touchDownRawY is the finger's screen Y at ACTION_DOWN. touchStartDrawerY is this view's own
     * Y at that moment. drawerYAtRelease is its Y at ACTION_UP and is the start value that both
     * animators use.
     */
    public float touchDownRawY;
    public float drawerYAtRelease;
    public float touchStartDrawerY;
    /**
     * Holds only until the constructor replaces it with the system's scaled touch slop.
     */
    public float touchSlop = 10;
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");
    public Activity hostActivity;

    public HomeBottomView(Context context) {
        this(context, null);
    }

    public HomeBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);

        LayoutInflater.from(context).inflate(LayoutIds.view_home_bottom, this, true);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        openY = com.bumptech.glide.load.model.a_2.screenHeight(context);
        // Restores the drawer end saved by the last openDrawer or closeDrawer, and defaults to
        // open when nothing is stored.
        isOpen = CourierCipStorage.getInstance().getBoolean("is_home_bottom_view_open", true);

        drawerView = findViewById(ViewIds.homeBottomView);
        dragHandle = findViewById(ViewIds.view_drag_handle);

        bundleContainer = findViewById(ViewIds.fl_bundle);

        LinearLayout operationArea = findViewById(ViewIds.ll_operation_area);

        onlineButtonContainer = findViewById(ViewIds.fl_online_button);
        goOnlineButton = findViewById(ViewIds.tv_go_online);
        DataServiceUtils.applyBoldTypeface(goOnlineButton);
        goOnlineButton.setText(i18nClient.translateOrDefault("homepage_go_online_btn", "Go Online"));

        deliveryOrderContainer = findViewById(ViewIds.ll_delivery_order);
        deliveryOrderText = findViewById(ViewIds.tv_delivery_order);
        DataServiceUtils.applyBoldTypeface(deliveryOrderText);

        findOrderContainer = findViewById(ViewIds.ll_find_order);
        findOrderTitle = findViewById(ViewIds.tv_find_order_title);
        DataServiceUtils.applyBoldTypeface(findOrderTitle);
        findOrderTitle.setText(i18nClient.translateOrDefault("rider_work_search_order_title", "Searching for orders…"));

        findOrderDesc = findViewById(ViewIds.tv_find_order_desc);
        DataServiceUtils.applyRegularTypeface(findOrderDesc);
        findOrderDesc.setText(i18nClient.translateOrDefault("rider_work_search_order_description", "You can get orders faster in the red areas"));

        priorityDispatchContainer = findViewById(ViewIds.ll_priority_dispatch);
        orderProbabilityContainer = findViewById(ViewIds.ll_order_probability);
        priorityDispatchText = findViewById(ViewIds.tv_priority_dispatch);
        DataServiceUtils.applyRegularTypeface(priorityDispatchText);
        probabilityText = findViewById(ViewIds.tv_probability_text);
        DataServiceUtils.applyRegularTypeface(probabilityText);
        priorityDispatchText.setText(i18nClient.translateOrDefault("priority_dispatch_8", "Order preferences turned on"));
        probabilityText.setText(i18nClient.translateOrDefault("priority_dispatch_9", "Set preferences to get more orders!"));

        addOnLayoutChangeListener(new HomeBottomViewLayoutListener(this));
        // Picks the first set of rows to show from the current courier's self-bidding flags.
        collapse();
        orderProbabilityContainer.setOnClickListener(new HomeBottomViewClickListener(this));
    }

    @Override
    public final void init(Context context) {
        // Only an Activity context is kept as hostActivity and has the operation-area container
        // rendered into bundleContainer. Any other context leaves both untouched.
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
            new MPViewContainer(hostActivity, "mach_pro_sailor_d_home_operation_area", bundleContainer).render(null);
        }
    }

    @Override
    public void setOnGoOnlineClickListener(View.OnClickListener listener) {
        goOnlineButton.setOnClickListener(listener);
    }

    @Override
    public void setOnDeliveryOrderClickListener(View.OnClickListener listener) {
        deliveryOrderContainer.setOnClickListener(listener);
    }

    @Override
    public void setDeliveryOrderText(String text) {
        deliveryOrderText.setText(text);
    }

    @Override
    public void setHomeBottomViewMoveListener(HomeBottomViewMoveListener listener) {
        this.moveListener = listener;
    }

    @Override
    public int getHalfHeight() {
        return halfHeight;
    }

    @Override
    public void setState(int state) {
        // A state of 0 closes the drawer and any other value opens it. Both animate from
        // drawerYAtRelease, which is the Y taken at the last finger release, or 0 before the first
        // one.
        if (state == 0) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    @Override
    public final void reset() {
        // Offline layout: the go-online button is shown, and the search rows and delivery row are
        // hidden.
        findOrderContainer.setVisibility(View.GONE);
        onlineButtonContainer.setVisibility(View.VISIBLE);
        goOnlineButton.setVisibility(View.VISIBLE);
        deliveryOrderContainer.setVisibility(View.GONE);
    }

    @Override
    public final void refresh() {
        // Searching layout: the go-online area is hidden and the search rows are shown. The
        // delivery row keeps whatever visibility it had.
        onlineButtonContainer.setVisibility(View.GONE);
        findOrderContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showLoading() {
        // Keeps the go-online container in place but hides its button, so the delivery row shows
        // in that area.
        findOrderContainer.setVisibility(View.GONE);
        onlineButtonContainer.setVisibility(View.VISIBLE);
        goOnlineButton.setVisibility(View.GONE);
        deliveryOrderContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoading() {
        // Replaces the search description and the priority-dispatch row with the order-probability
        // row, then reports that row's exposure.
        findOrderDesc.setVisibility(View.GONE);
        priorityDispatchContainer.setVisibility(View.GONE);
        orderProbabilityContainer.setVisibility(View.VISIBLE);

        Map<String, Object> customParams = new HashMap<>();
        // The courier id is sent as an empty string when no courier is loaded. The same fallback
        // is used in hideContent.
        customParams.put("courier_id", CourierManageModel.getInstance().getCourier() != null ? CourierManageModel.getInstance().getCourier().id : "");

        // 发送曝光埋点
        JudasManualManager.EventBuilder eventBuilder = JudasManualManager
                .createModelViewEvent("b_sailor_d_welnthw5_mv", "c_sailor_d_lzye19mk", AppUtil.generatePageInfoKey(getContext()));
        eventBuilder.sendWithParams(customParams);
        eventBuilder.send();
    }

    @Override
    public final void expand() {
    }

    @Override
    public final void collapse() {
        // The priority-dispatch row appears only when both self-bidding flags are true. A missing
        // courier, or either flag being false, falls back to the plain description.
        CourierInfo info = CourierManageModel.getInstance().getCourier();
        if (info != null && info.showSelfBidding && info.openSelfBidding) {
            hideContent();
        } else {
            showContent();
        }
    }

    @Override
    public final void showContent() {
        findOrderDesc.setVisibility(View.VISIBLE);
        priorityDispatchContainer.setVisibility(View.GONE);
        orderProbabilityContainer.setVisibility(View.GONE);
    }

    @Override
    public final void hideContent() {
        // Shows the priority-dispatch row in place of the description, hides the probability row
        // and reports an exposure with the courier id.
        findOrderDesc.setVisibility(View.GONE);
        priorityDispatchContainer.setVisibility(View.VISIBLE);
        orderProbabilityContainer.setVisibility(View.GONE);

        Map<String, Object> customParams = new HashMap<>();
        customParams.put("courier_id", CourierManageModel.getInstance().getCourier() != null ? CourierManageModel.getInstance().getCourier().id : "");

        // 发送曝光埋点
        JudasManualManager.EventBuilder eventBuilder = JudasManualManager
                .createModelViewEvent("b_sailor_d_2wic7ibv_mv", "c_sailor_d_lzye19mk", AppUtil.generatePageInfoKey(getContext()));
        eventBuilder.sendWithParams(customParams);
        eventBuilder.send();
    }

    @Override
    public final void updateState() {
        // Reads the three labels set in the constructor from the translation client again, so they
        // pick up the client's current text.
        goOnlineButton.setText(i18nClient.translateOrDefault("homepage_go_online_btn", "Go Online"));
        findOrderTitle.setText(i18nClient.translateOrDefault("rider_work_search_order_title", "Searching for orders…"));
        findOrderDesc.setText(i18nClient.translateOrDefault("rider_work_search_order_description", "You can get orders faster in the red areas"));
    }

    @Override
    public final void showEmpty() {
    }

    void setDrawerY(float y) {
        // Called for every drag step and every animation frame. The listener gets the new Y
        // together with 0 while isOpen is true and 2 otherwise.
        drawerView.setY(y);
        moveListener.updateHeaderPosition(y, isOpen ? 0 : 2);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is recorded but passed on, so children can still receive taps. Once a move
        // goes past touchSlop, the gesture is taken over and the rest of it goes to onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownRawY = ev.getRawY();
                touchStartDrawerY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - touchDownRawY;
                if (Math.abs(dy) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownRawY = event.getRawY();
                touchStartDrawerY = getY();
                // Returning true keeps the event stream, so the later MOVE and UP events arrive
                // here.
                return true;

            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getRawY() - touchDownRawY;
                if (Math.abs(deltaY) > touchSlop) {
                    // Example: with a start Y of 400 and a finger move of +300, the result is 700.
                    // That value is then lowered to closedY if it is larger, or raised to openY if
                    // it is smaller.
                    float newDrawerY = touchStartDrawerY + deltaY;
                    if (newDrawerY > closedY) {
                        newDrawerY = closedY;
                    } else if (newDrawerY < openY) {
                        newDrawerY = openY;
                    }
                    setDrawerY(newDrawerY);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                float totalDy = event.getRawY() - touchDownRawY;

                drawerYAtRelease = getY();

                // Worked cases with the 150 threshold: +200 closes and -200 opens. +80 while open
                // reopens, so the drawer snaps back, and -80 while closed closes again. +80 while
                // closed, or exactly ±150, matches neither branch, so no animation starts even
                // though the event is still consumed.
                if (Math.abs(totalDy) > touchSlop) {
                    // Choose open or close from drag direction and distance
                    if ((totalDy > 0 && totalDy > flingThreshold) || (!isOpen && totalDy < 0 && totalDy > -flingThreshold)) {
                        closeDrawer();
                    } else if ((isOpen && totalDy > 0 && totalDy < flingThreshold) || (totalDy < 0 && totalDy < -flingThreshold)) {
                        openDrawer();
                    }
                    return true;
                }
                // A release that stayed within touchSlop counts as a tap and is left to the
                // default handling.
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public final void closeDrawer() {
        // Stores the new end before animating so a recreated view restores it. The 300 ms
        // animation runs from drawerYAtRelease to closedY and calls setDrawerY on each frame.
        isOpen = false;
        CourierCipStorage.getInstance().putBoolean("is_home_bottom_view_open", false);
        ValueAnimator animator = ValueAnimator.ofFloat(drawerYAtRelease, closedY);
        animator.setDuration(animDuration);
        animator.addUpdateListener(animation -> setDrawerY((Float) animation.getAnimatedValue()));
        animator.start();

        SailorUtils.log("HomeBottomView", "closeDrawer");
    }

    public final void openDrawer() {
        // Works the same way as closeDrawer, but stores true and ends at openY.
        isOpen = true;
        CourierCipStorage.getInstance().putBoolean("is_home_bottom_view_open", true);
        ValueAnimator animator = ValueAnimator.ofFloat(drawerYAtRelease, openY);
        animator.setDuration(animDuration);
        animator.addUpdateListener(animation -> setDrawerY((Float) animation.getAnimatedValue()));
        animator.start();

        SailorUtils.log("HomeBottomView", "openDrawer");
    }
}
