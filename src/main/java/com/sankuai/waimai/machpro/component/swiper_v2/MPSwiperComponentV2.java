/*
 * Exposes a carousel as a script-driven component. createView builds the pager, adapter and
 * transformer chain, and attributes arriving through updateAttribute configure them afterwards.
 * The adapter asks the script side for item counts, cell types and cell contents through
 * dispatchEvent. In infinite mode it repeats the real items 400 times and maps positions back with
 * a modulo. Attaching, index changes and reloads all post a ScrollToIndexRunnable to the main
 * handler, and the last-item fields suppress repeated willScrollToItem and didScrollToItem events.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.camera.camera2.internal.StringAndLoggingSteps;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.swiper.SwiperContainerComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

public class MPSwiperComponentV2 extends MPComponent {

    public MPSwiperAdapter adapter;
    public CompositePageTransformer transformers;
    public CarouselPager pager;
    /**
     * The requested item as a real index; updateAttribute clamps negative values to 0.
     */
    public int index = 0;
    public boolean loop;
    /**
     * Holds the last adapter positions reported for the will and did events; -1 means none yet, so
     * the first event is not dropped as a repeat.
     */
    public int lastWillScrollItem = -1;
    public int lastDidScrollItem = -1;
    public boolean willScrollEnabled;
    public boolean didScrollEnabled;
    public boolean scrollBeginDragEnabled;
    public boolean scrollEndDragEnabled;
    /**
     * Minimum drag distance in pixels before SwiperTouchListener reports a direction; 0 means not
     * yet measured, and the listener then sets it to half the first child's size.
     */
    public int dragThreshold;

    public MPSwiperComponentV2(MPContext MPContext) {
        super(MPContext);
    }

    /**
     * Sends didScrollToItem only when the current item differs from the last one reported, so the
     * calls from onPageSelected, scrollToItem and ScrollToIndexRunnable produce one event per
     * change.
     */
    public final void dispatchDidScroll() {
        final int currentItem = pager.getCurrentItem();
        if(didScrollEnabled && currentItem != -1 && lastDidScrollItem != currentItem && adapter != null) {
            lastDidScrollItem = currentItem;

            final MachArray args = new MachArray();
            // In loop mode the adapter position is folded back, so position 125 with 5 real items
            // is reported as 0.
            args.add(adapter.toRealPosition(currentItem));
            dispatchEvent("didScrollToItem", args);
        }
    }

    /**
     * Suppresses repeats the same way, but keyed by the target adapter position rather than the
     * real index, so positions 5 and 10 with 5 real items both fire.
     */
    public final void dispatchWillScroll(int position) {
        if(willScrollEnabled && adapter != null && position != lastWillScrollItem) {
            lastWillScrollItem = position;

            final MachArray args = new MachArray();
            args.add(adapter.toRealPosition(position));
            dispatchEvent("willScrollToItem", args);
        }
    }

    @Override
    public final View createView() {
        FrameLayout container = new FrameLayout(mMachContext.getContext());

        adapter = new MPSwiperAdapter();
        pager = new CarouselPager(mMachContext.getContext());
        pager.registerCallback(new SwiperSelectCallback(this));
        pager.getRecyclerView().setOnTouchListener(new SwiperTouchListener(this));
        pager.setAdapter(adapter);
        // Defaults to centred alignment and horizontal direction until the alignment or direction
        // attributes change them.
        pager.setAlignmentType(1);
        pager.setOrientation(RecyclerView.HORIZONTAL);
        transformers = new CompositePageTransformer();
        pager.setPageTransformer(transformers);
        pager.setSwiperComponentV2(this);
        container.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    @Override
    public final void onAttachToParent() {
        super.onAttachToParent();
        // Posted instead of run directly, so the first scroll to index happens after the current
        // main-thread message finishes.
        ConvertUtils.getMainHandler().post(new ScrollToIndexRunnable(this));
    }

    @JSMethod(methodName = "reloadData")
    @Keep
    public void reloadData() {
        try {
            if (adapter != null) {
                // RecyclerView rejects notifyDataSetChanged while it is computing layout, so in
                // that case the call is queued on the RecyclerView instead.
                if (pager.getRecyclerView() != null && pager.getRecyclerView().isComputingLayout()) {
                    pager.getRecyclerView().post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Re-applies the index once the current main-thread message has finished.
                ConvertUtils.getMainHandler().post(new ScrollToIndexRunnable(this));
            }
        } catch (Exception e) {
            StringAndLoggingSteps.logError(e, new StringBuilder("MPSwiperComponentV2 Exception : | "));
        }
    }

    @Keep
    @JSMethod(methodName = "scrollToItem")
    public void scrollToItem(int position, boolean animated) {
        // position is relative to index: the target is index + position, capped at the last real
        // item.
        if(position < 0) return;
        if(pager == null || pager.getRecyclerView() == null) return;
        int minPosition = index;
        int maxPosition = adapter.realItemCount - 1;
        if (loop) {
            // Loop mode starts from the 30th copy of the data, matching ScrollToIndexRunnable.
            int sliceHalf = adapter.realItemCount * 30;
            minPosition = minPosition + sliceHalf;
            maxPosition = maxPosition + sliceHalf;
            //维持实际偏移位置，不需要特别纠正为sliceHalf点
            final int diff = pager.getCurrentItem() - minPosition;
            //计算toasdapter需要额外增加的个数：
            if(diff != 0) {
                // Shifts the window by whole copies toward the current item. With 5 real items,
                // index 0 and current item 162: the window starts at 150..154, diff is 12, count
                // is 2, and the window becomes 160..164.
                final int count = Math.abs(diff) / adapter.realItemCount;
                if(diff > 0) {
                    minPosition = minPosition + adapter.realItemCount * count;
                    maxPosition = maxPosition + adapter.realItemCount * count;
                } else {
                    // Moving backward is clamped at 0, so the window never starts before the first
                    // adapter position.
                    minPosition = Math.max(0, minPosition - adapter.realItemCount * count);
                    maxPosition = Math.max(0, maxPosition - adapter.realItemCount * count);
                }
            }
            // Keeps the upper bound inside the adapter's range of 400 copies.
            maxPosition = Math.min(maxPosition, adapter.getItemCount() - 1);
        }
        // Out-of-range positions land on the window's last item rather than failing; position 9 in
        // the window above gives 164.
        int disPosition = Math.min(minPosition + position, maxPosition);
        // The will event is sent before the pager moves, and the did event right after
        // setCurrentItem returns.
        dispatchWillScroll(disPosition);
        pager.setCurrentItem(disPosition, animated);
        dispatchDidScroll();
    }

    public final boolean isLoop() {
        return loop;
    }

    @Override
    public final void updateAttribute(String key, Object value) {
        // Empty or null keys are ignored, and unknown keys fall through to the base component.
        if(TextUtils.isEmpty(key)) return;
        switch (key) {
            case "index":
                int disIndex = ConvertUtils.toInt(value);
                this.index = Math.max(0, disIndex);
                ConvertUtils.getMainHandler().post(new ScrollToIndexRunnable(this));
                break;
            case "infinite":
                boolean loop = ConvertUtils.toBoolean(value);
                // Only an actual change toggles infinite mode, and switching it off also reloads
                // the data.
                if(loop != isLoop()) {
                    this.loop = loop;
                    pager.setInfinite(loop);
                    ConvertUtils.getMainHandler().post(new ScrollToIndexRunnable(this));
                    if(!loop) {
                        reloadData();
                    }
                }
                break;
            case "interval":
                int interval = ConvertUtils.toInt(value);
                pager.getRecyclerView().setInterval(interval);
                break;
            case "unselectedScale":
                float scale = ConvertUtils.toFloat(value);
                // Each update adds another transformer instead of replacing the earlier one, so
                // scale transformers accumulate in the chain.
                transformers.addTransformer(new ScalePageTransformer(scale));
                break;
            case "itemSpace":
                double space = ConvertUtils.toDouble(value);
                // The int cast truncates the space toward zero, so 12.7 becomes 12.
                transformers.addTransformer(new SpacePageTransformer((int) space));
                break;
            case "alignment":
                String disAlignment = ConvertUtils.toStringOrDefault(value, "");
                // Unrecognised values leave the alignment unchanged; MPPageSnapHelper treats 0 as
                // start-aligned and anything else as centred.
                if("start".equals(disAlignment)) {
                    pager.setAlignmentType(0);
                } else if("center".equals(disAlignment)) {
                    pager.setAlignmentType(1);
                }
                break;
            case "direction":
                String disDirection = ConvertUtils.toStringOrDefault(value, "");
                if(disDirection.equals("vertical")) {
                    pager.setOrientation(RecyclerView.VERTICAL);
                } else if(disDirection.equals("horizontal")) {
                    pager.setOrientation(RecyclerView.HORIZONTAL);
                }
                break;
            case "autoPlay":
                boolean autoPlay = ConvertUtils.toBoolean(value);
                pager.getRecyclerView().setAutoPlay(autoPlay);
                break;
            case "scrollable":
                boolean scrollable = ConvertUtils.toBoolean(value);
                pager.setUserInputEnabled(scrollable);
                break;
            case "listenWillScrollTo":
                willScrollEnabled = ConvertUtils.toBoolean(value);
                break;
            case "listenDidScrollTo":
                didScrollEnabled = ConvertUtils.toBoolean(value);
                break;
            case "listenScrollBeginDrag":
                scrollBeginDragEnabled = ConvertUtils.toBoolean(value);
                break;
            case "listenScrollEndDrag":
                scrollEndDragEnabled = ConvertUtils.toBoolean(value);
                break;
            default:
                super.updateAttribute(key, value);
                break;
        }
    }

    /**
     * uniqueId links a native holder to the script-side cell created for it; it stays -1 until
     * onCreateViewHolder assigns it.
     */
    public static class MPSwiperViewHolder extends RecyclerView.ViewHolder {
        public int uniqueId = -1;
        public MPSwiperViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Answers every query by asking the script side through dispatchEvent, keeping only the last
     * item count and the mapping from type name to view type.
     */
    public class MPSwiperAdapter extends RecyclerView.Adapter {

        /**
         * Maps each cell type string to a view type id, assigned from typeCounter in first-seen
         * order starting at 0.
         */
        public final ArrayMap<String, Integer> typeIds = new ArrayMap<>();
        public int typeCounter;
        /**
         * Counts created holders and doubles as the next cell's uniqueID, so the first cell gets
         * 1.
         */
        public int cellCounter;
        public int realItemCount;

        public final int getRealCount() {
            return realItemCount;
        }

        public final int toRealPosition(int position) {
            // realItemCount is refreshed only by getItemCount, so the count is queried here while
            // it is still 0.
            if(realItemCount == 0) getItemCount();
            return realItemCount == 0 ? 0 : position % realItemCount;
        }

        @Override
        public final int getItemCount() {
            // The count is asked for on each call, and realItemCount is overwritten as a side
            // effect.
            int count = ConvertUtils.toInt(dispatchEvent("itemCount", null));
            realItemCount = count;
            if(loop) {
                // 无限循环时真实数据重复400份
                count = realItemCount * 400;
            }
            return count;
        }

        @Override
        public final int getItemViewType(int position) {
            final MachArray args = new MachArray();
            // Looks up the type with the real index, so all 400 copies of an item share one view
            // type.
            position = toRealPosition(position);
            args.add(position);
            String type = ConvertUtils.toStringOrDefault(dispatchEvent("cellType", args), "");
            if(TextUtils.isEmpty(type)) return 0;
            Integer finalId = typeIds.get(type);
            if (finalId == null) {
                finalId = typeCounter++;
                typeIds.put(type, finalId);
            }
            return finalId;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MPSwiperViewHolder swiperViewHolder = (MPSwiperViewHolder) holder;
            final MachMap params = new MachMap();
            // The script side fills the cell identified by uniqueID with the data at the real
            // index.
            params.put("uniqueID", swiperViewHolder.uniqueId);
            params.put("index", toRealPosition(position));

            MachArray args = new MachArray();
            args.add(params);
            dispatchEvent("updateCell", args);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            cellCounter++;
            final MachMap params = new MachMap();
            String type = "";
            // Finds the type name for the view type id; if no name matches, an empty type is sent.
            for (String key: typeIds.keySet()) {
                if (viewType == typeIds.get(key)) {
                    type = key;
                    break;
                }
            }
            params.put("type", type);
            params.put("uniqueID", cellCounter);
            final MachArray args = new MachArray();
            args.add(params);
            dispatchEvent("createCell", args);

            // The holder's view is a new container component attached to the pager, and the script
            // side fills it through the createCell and updateCell events.
            SwiperContainerComponent component = SwiperContainerComponent.create();
            component.attach(pager);
            View componentView = component.getView();

            MPSwiperViewHolder viewHolder = new MPSwiperViewHolder(componentView);
            viewHolder.uniqueId = cellCounter;

            return viewHolder;
        }

    }

}
