/*
 * Hosts a home-screen bottom sheet that shows either a go-online button or a finding-orders panel,
 * along with an embedded bundle rendered into bundleContainer. Sheet movement goes through
 * bottomSheetBehavior, which the touch handlers, state mapping and height setters consult and
 * which they skip while it is null. The finding-orders panel is driven by two flags,
 * needShowRestrictOrderView and needShowOrderProbability, plus the courier's self-bidding
 * settings. The interface methods (expand, showEmpty, hideLoading and others) set or clear those
 * flags and then call refreshOrderViews, which picks exactly one variant to show.
 */
package com.sankuai.sailor.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.LogSteps;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.load.model.a_2;
import com.dianping.codelog.Utils.SailorUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.homepage.HeaderSlideListener;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.sankuai.waimai.daltavo.container.MPViewContainer;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The constructor inflates the layout and binds every final view field, so those fields are
 * non-null as soon as construction finishes.
 */
public class HomeSlideView extends CoordinatorLayout implements HomeBottomViewApi {

    public static final int DEFAULT_STATE = 0;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    public float lastTouchY;
    public float lastTouchX;
    /**
     * The same product client is read again in updateState, so labels can be re-applied after
     * construction.
     */
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");
    public final int expandedWidth;
    public final int defaultHalfHeight;
    public final NestedScrollView scrollView;
    public final LinearLayout slideContent;
    public final FrameLayout dragHandleLayout;
    public final View dragHandleView;
    public final FrameLayout bundleContainer;
    /**
     * Starts equal to defaultHalfHeight and changes only through setHalfExpandedHeight, which also
     * recomputes the sheet's half-expanded ratio.
     */
    public int halfExpandedHeight;
    public int collapsedHeight;
    public int peekHeight;
    public int maxHeight;
    public int nestedScrollViewHeight;
    public int flBundleHeight;
    public final View placeholderView;
    public final LinearLayout operationArea;
    public int placeholderHeight;
    public final FrameLayout goOnlineLayout;
    public final TextView goOnlineText;
    public final LinearLayout deliveryOrderLayout;
    public final TextView deliveryOrderText;
    public final LinearLayout findOrderLayout;
    public final TextView findOrderTitle;
    public final TextView findOrderDesc;
    public final LinearLayout priorityDispatchLayout;
    public final LinearLayout orderProbabilityLayout;
    public final TextView priorityDispatchText;
    public final TextView orderProbabilityText;
    public final ConstraintLayout restrictOrderLayout;
    public final TextView restrictOrderTitle;
    public final TextView restrictOrderDesc;

    public HomeBottomViewApi.HomeBottomViewMoveListener bottomViewMoveListener;
    public int pendingState;
    public MPViewContainer mpViewContainer;
    public Activity activity;

    public final Handler handler = new Handler();
    /**
     * These flags feed refreshOrderViews. needShowRestrictOrderView wins over
     * needShowOrderProbability, which wins over the self-bidding check.
     */
    public boolean pendingShowOrder = false;
    public boolean canScrollContent = false;
    public boolean isDragging = false;
    public boolean needShowOrderProbability = false;
    public boolean needShowRestrictOrderView = false;

    public HomeSlideView(Context context) {
        this(context, null);
    }

    public HomeSlideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Worked numbers: if a_2.screenHeight returns 1000, expandedWidth is 850 and defaultHalfHeight is 850
        // * 45 / 70 = 546, since integer division truncates 546.4. Multiplying before dividing
        // keeps that precision.
        expandedWidth = (int) (a_2.screenHeight(context) * 0.85);
        // H: W = 45: 70
        defaultHalfHeight = expandedWidth * 45 /70;
        halfExpandedHeight = defaultHalfHeight;
        collapsedHeight = a_2.dpToPx(context, 173F);

        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below can resolve them.
        LayoutInflater.from(context).inflate(LayoutIds.view_home_slide, this, true);

        scrollView = findViewById(ViewIds.home_slide_scroll);
        slideContent = findViewById(ViewIds.ll_slide_content);
        dragHandleLayout = findViewById(ViewIds.flDragHandle);
        dragHandleView = findViewById(ViewIds.view_drag_handle);
        bundleContainer = findViewById(ViewIds.fl_bundle);
        placeholderView = findViewById(ViewIds.view_placeholder);
        operationArea = findViewById(ViewIds.ll_operation_area);

        goOnlineLayout = findViewById(ViewIds.fl_online_button);
        goOnlineText = findViewById(ViewIds.tv_go_online);
        DataServiceUtils.applyBoldTypeface(goOnlineText);
        goOnlineText.setText(i18nClient.translateOrDefault("homepage_go_online_btn", "Go Online"));
        deliveryOrderLayout = findViewById(ViewIds.ll_delivery_order);
        deliveryOrderText = findViewById(ViewIds.tv_delivery_order);
        DataServiceUtils.applyBoldTypeface(deliveryOrderText);

        findOrderLayout = findViewById(ViewIds.ll_find_order);
        findOrderTitle = findViewById(ViewIds.tv_find_order_title);
        DataServiceUtils.applyBoldTypeface(findOrderTitle);
        findOrderTitle.setText(i18nClient.translateOrDefault("rider_work_search_order_title", "Searching for orders…"));
        findOrderDesc = findViewById(ViewIds.tv_find_order_desc);
        DataServiceUtils.applyRegularTypeface(findOrderDesc);
        findOrderDesc.setText(i18nClient.translateOrDefault("rider_work_search_order_description", "You can get orders faster in the red areas"));

        priorityDispatchLayout = findViewById(ViewIds.ll_priority_dispatch);
        orderProbabilityLayout = findViewById(ViewIds.ll_order_probability);
        priorityDispatchText = findViewById(ViewIds.tv_priority_dispatch);
        DataServiceUtils.applyRegularTypeface(priorityDispatchText);
        orderProbabilityText = findViewById(ViewIds.tv_probability_text);
        DataServiceUtils.applyRegularTypeface(orderProbabilityText);
        priorityDispatchText.setText(i18nClient.translateOrDefault("priority_dispatch_8", "Order preferences turned on"));
        orderProbabilityText.setText(i18nClient.translateOrDefault("priority_dispatch_9", "Set preferences to get more orders!"));
        restrictOrderLayout = findViewById(ViewIds.cl_restrict_order);
        restrictOrderTitle = findViewById(ViewIds.tv_restrict_order_title);
        DataServiceUtils.applyBoldTypeface(restrictOrderTitle);
        restrictOrderTitle.setText(i18nClient.translateOrDefault("Keeta_D_Currently_capabilities_kiJR", "Order-accepting is restricted"));
        restrictOrderDesc = findViewById(ViewIds.tv_restrict_order_desc);
        DataServiceUtils.applyRegularTypeface(restrictOrderDesc);
        restrictOrderDesc.setText(i18nClient.translateOrDefault("Keeta_D_Orders_waiting_E05e", "Please wait for orders outside the red area"));
        ImageView arrowIcon = findViewById(ViewIds.iv_restrict_order_arrow);
        // collapse() runs once the text views are bound, because refreshOrderViews toggles their
        // visibility and may send a tracking event.
        arrowIcon.setOnClickListener(new RestrictOrderClickListener(this));
        collapse();
        orderProbabilityLayout.setOnClickListener(new SlideViewClickListener(this));

        Runnable runnable = new DeferredActionTask(this, 0);
        // post() queues the task on this view's message queue, so it runs after the constructor
        // returns, not inline.
        post(runnable);

        addOnLayoutChangeListener(new SlideViewLayoutListener(this, context));
    }

    /**
     * Maps the behavior state to 2 for expanded, 1 for half-expanded, and DEFAULT_STATE (0) for
     * every other state, including dragging, settling and a null behavior.
     */
    private int getState() {
        if (bottomSheetBehavior == null) return DEFAULT_STATE;
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            return 2;
        } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            return 1;
        } else {
            return DEFAULT_STATE;
        }
    }

    public static void updateHalfExpandedHeight(HomeSlideView view, int height) {
        view.setHalfExpandedHeight(height);
    }

    public static void updatePlaceholderHeight(HomeSlideView view, int height) {
        view.setPlaceholderHeight(height);
    }

    public static void updateExpandedOffset(HomeSlideView view, int offset) {
        if (view.bottomSheetBehavior != null) {
            view.bottomSheetBehavior.setExpandedOffset(offset);
        }
    }

    public static void updateCollapsedHeight(HomeSlideView view, int height) {
        view.setCollapsedHeight(height);
    }

    private void setCollapsedHeight(int height) {
        this.collapsedHeight = height;
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setPeekHeight(collapsedHeight);
        }
    }

    /**
     * Ratio example: height 546 with maxHeight 1095 gives 546 / 1100 ≈ 0.496. maxHeight must
     * already hold its final value, because the ratio is computed only here.
     */
    private void setHalfExpandedHeight(int height) {
        this.halfExpandedHeight = height;
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setHalfExpandedRatio((float) halfExpandedHeight / (maxHeight + 5));
            SailorUtils.log("HomeSlideView", "setHalfExpandedHeight: " + halfExpandedHeight + " setHalfExpandedRatio: " + ((float) halfExpandedHeight / (maxHeight + 5)));
        }
    }

    /**
     * Returning early on an unchanged height skips a redundant setLayoutParams, which would
     * request another layout pass. The cast requires placeholderView to sit inside a LinearLayout.
     */
    private void setPlaceholderHeight(int height) {
        if (placeholderHeight == height) return;
        LogSteps.logWithCode(height, "setPlaceholderHeight: ", "HomeSlideView");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) placeholderView.getLayoutParams();
        layoutParams.height = height;
        placeholderView.setLayoutParams(layoutParams);
        placeholderHeight = height;
    }

    @Override
    public void setDeliveryOrderText(String text) {
        deliveryOrderText.setText(text);
    }

    @Override
    public void setOnGoOnlineClickListener(View.OnClickListener listener) {
        goOnlineText.setOnClickListener(listener);
    }

    @Override
    public void setOnDeliveryOrderClickListener(OnClickListener listener) {
        deliveryOrderLayout.setOnClickListener(listener);
    }

    /**
     * State 0 maps to collapsed and 1 to half-expanded. Any other value, for example 2 or 5, maps
     * to expanded. Calls are dropped while bottomSheetBehavior is null.
     */
    @Override
    public void setState(int state) {
        if (bottomSheetBehavior == null) return;
        if (state == 0) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (state == 1) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void setHomeBottomViewMoveListener(HomeBottomViewApi.HomeBottomViewMoveListener listener) {
        bottomViewMoveListener = listener;
    }

    /**
     * True only when a courier exists and both showSelfBidding and openSelfBidding are set.
     */
    public static boolean isSelfBiddingOpened() {
        CourierInfo courierInfo = CourierManageModel.getInstance().getCourier();
        return courierInfo != null && courierInfo.showSelfBidding && courierInfo.openSelfBidding;
    }

    /**
     * Go-online state: the button and its text are visible, and both order panels are hidden.
     */
    @Override
    public final void reset() {
        findOrderLayout.setVisibility(View.GONE);
        goOnlineLayout.setVisibility(View.VISIBLE);
        goOnlineText.setVisibility(View.VISIBLE);
        deliveryOrderLayout.setVisibility(View.GONE);
    }

    @Override
    public final void showContent() {
        // Clears only the probability flag. A pending restrict flag still takes priority in
        // refreshOrderViews.
        needShowOrderProbability = false;
        refreshOrderViews();
    }

    @Override
    public final void hideContent() {
        refreshOrderViews();
    }

    @Override
    public final void expand() {
        needShowRestrictOrderView = true;
        refreshOrderViews();
    }

    /**
     * With self-bidding open, it refreshes with the current flags. Otherwise, showContent clears
     * the probability flag first.
     */
    @Override
    public final void collapse() {
        if (isSelfBiddingOpened()) {
            refreshOrderViews();
        } else {
            showContent();
        }
    }

    /**
     * Keeps the go-online container visible but hides its text and shows the delivery-order row in
     * its place.
     */
    @Override
    public final void showLoading() {
        findOrderLayout.setVisibility(View.GONE);
        goOnlineLayout.setVisibility(View.VISIBLE);
        goOnlineText.setVisibility(View.GONE);
        deliveryOrderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void refresh() {
        goOnlineLayout.setVisibility(View.GONE);
        findOrderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showEmpty() {
        needShowRestrictOrderView = false;
        refreshOrderViews();
    }

    @Override
    public final void hideLoading() {
        needShowOrderProbability = true;
        refreshOrderViews();
    }

    @Override
    public final void updateState() {
        goOnlineText.setText(i18nClient.translateOrDefault("homepage_go_online_btn", "Go Online"));
        findOrderTitle.setText(i18nClient.translateOrDefault("rider_work_search_order_title", "Searching for orders…"));
        findOrderDesc.setText(i18nClient.translateOrDefault("rider_work_search_order_description", "You can get orders faster in the red areas"));
        restrictOrderTitle.setText(i18nClient.translateOrDefault("Keeta_D_Currently_capabilities_kiJR", "Order-accepting is restricted"));
        restrictOrderDesc.setText(i18nClient.translateOrDefault("Keeta_D_Orders_waiting_E05e", "Please wait for orders outside the red area"));
    }

    @Override
    public final void init(Context context) {
        if (mpViewContainer != null) {
            SailorUtils.log("HomeSlideView", "init already called, skip");
            return;
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
            mpViewContainer = new MPViewContainer(activity, "mach_pro_sailor_d_home_operation_area", bundleContainer);
            AbstractRenderDelegate renderDelegate = mpViewContainer.getRenderDelegate();
            if (renderDelegate == null) {
                return;
            }
            renderDelegate.addJSEventListener(new SlideViewExpandListener(this));
            mpViewContainer.render(null);
        }
    }

    /**
     * courier_id falls back to an empty string when no courier is loaded.
     */
    public final void trackEvent(String eventCode) {
        Map<String, Object> mv = new HashMap<>();
        mv.put("courier_id", CourierManageModel.getInstance().getCourier() != null ? CourierManageModel.getInstance().getCourier().id : "");
        JudasManualManager.EventBuilder builder = JudasManualManager.createModelViewEvent(eventCode, "c_sailor_d_lzye19mk", AppUtil.generatePageInfoKey(getContext()));
        builder.sendWithParams(mv);
        builder.send();
    }

    /**
     * Hides all five order views first so that exactly one variant shows afterwards. Example:
     * restrict false, probability true gives the title plus the probability row and sends the
     * welnthw5 event. Both flags false with self-bidding open gives the title plus the priority
     * row.
     */
    public final void refreshOrderViews() {
        findOrderTitle.setVisibility(GONE);
        findOrderDesc.setVisibility(GONE);
        priorityDispatchLayout.setVisibility(GONE);
        orderProbabilityLayout.setVisibility(GONE);
        restrictOrderLayout.setVisibility(GONE);

        if (needShowRestrictOrderView) {
            restrictOrderLayout.setVisibility(VISIBLE);
        } else if (needShowOrderProbability) {
            findOrderTitle.setVisibility(VISIBLE);
            orderProbabilityLayout.setVisibility(VISIBLE);
            trackEvent("b_sailor_d_welnthw5_mv");
        } else if (isSelfBiddingOpened()) {
            findOrderTitle.setVisibility(VISIBLE);
            priorityDispatchLayout.setVisibility(VISIBLE);
            trackEvent("b_sailor_d_2wic7ibv_mv");
        } else {
            findOrderTitle.setVisibility(VISIBLE);
            findOrderDesc.setVisibility(VISIBLE);
        }
        SailorUtils.log("HomeSlideView", "refreshFindingOrder needShowRestrictOrderView: " + needShowRestrictOrderView + ", needShowOrderProbability: " + needShowOrderProbability + ", isOpenedSelfBidding: " + isSelfBiddingOpened());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
            lastTouchX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float diffY = ev.getY() - lastTouchY;
            if (Math.abs(diffY) > 10) {
                SailorUtils.log("HomeSlideView", "onInterceptTouchEvent: " + diffY);
                isDragging = true;
            }
        }

        // When expanded with scrollable content, a downward move while scrollView is at the top is
        // intercepted so the sheet can be dragged down. An upward move at the bottom is left
        // uncaptured. Other moves update lastTouchY and defer to the superclass.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            if (canScrollContent) {
                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    float curY = ev.getY();
                    if (scrollView.getScrollY() == 0 && curY > lastTouchY) {
                        return true;
                    }

                    if (isScrolledToBottom() && curY < lastTouchY) {
                        return false;
                    }

                    lastTouchY = curY;
                }
                return super.onInterceptTouchEvent(ev);
            }
        }

        // When not expanded, a move is intercepted if its vertical delta exceeds 5 px and also
        // exceeds the horizontal delta. For example, dx 3 and dy 8 is intercepted, while dx 12 and
        // dy 8 is not.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                float curX = ev.getX();
                float curY = ev.getY();
                float diffX = curX - lastTouchX;
                float diffY = curY - lastTouchY;
                if (Math.abs(diffY) > 5 && Math.abs(diffY) > Math.abs(diffX)) {
                    return true;
                } else {
                    // The anchors reset on every move that is not intercepted, so each comparison
                    // uses the delta since the previous event. A slow drag under 5 px per event is
                    // never intercepted here.
                    lastTouchX = curX;
                    lastTouchY = curY;
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float curY = ev.getY();
            float diffY = curY - lastTouchY;
            if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                    && canScrollContent) {
                // lastTouchY is not updated on this path, so later moves keep measuring from the
                // earlier anchor.
                if (isScrolledToBottom() && diffY < 0) {
                    // 到底后上滑，交给父容器
                    return true;
                }
            }
            lastTouchY = curY;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Uses a 5 px tolerance. Example: scrollY 900 plus height 600 is 1500, and a child height of
     * 1505 minus 5 is also 1500, so the check returns true. scrollView must have at least one
     * child.
     */
    public final boolean isScrolledToBottom() {
        return scrollView.getScrollY() + scrollView.getHeight() >= scrollView.getChildAt(0).getHeight() - 5;
    }

    @Override
    public int getHalfHeight() {
        return halfExpandedHeight;
    }

    /**
     * Reports the screen y of whichever of slideContent or goOnlineLayout is visible. If both are
     * visible, it reports the smaller y, meaning the higher top edge. The listener must be a
     * HeaderSlideListener, or the cast throws ClassCastException.
     */
    public final void notifyPositionChanged() {
        if (bottomViewMoveListener == null) return;
        int[] location = new int[2];
        slideContent.getLocationOnScreen(location);
        int slideTop = location[1];
        goOnlineLayout.getLocationOnScreen(location);
        int goOnlineTop = location[1];
        if (slideContent.getVisibility() == GONE) {
            ((HeaderSlideListener) bottomViewMoveListener).updateHeaderPosition(goOnlineTop, getState());
        } else if (goOnlineLayout.getVisibility() == GONE) {
            ((HeaderSlideListener) bottomViewMoveListener).updateHeaderPosition(slideTop, getState());
        } else {
            ((HeaderSlideListener) bottomViewMoveListener).updateHeaderPosition(Math.min(slideTop, goOnlineTop), getState());
        }
    }
}
