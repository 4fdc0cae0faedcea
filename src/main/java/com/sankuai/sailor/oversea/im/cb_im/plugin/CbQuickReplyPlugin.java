/*
 * Shows a panel of preset reply strings as a vertical list inside an input plugin, which the user
 * can toggle and tap to send one reply. The list can arrive through setData before or after
 * onCreateView, because both route into setupRecycler, which lazily finds the RecyclerView and
 * reuses or replaces the adapter. togglePanel switches the container between GONE and VISIBLE and
 * swaps the icon. Showing the container reports each visible reply through ImReportInit. Each
 * bound row gets a QuickReplyClickListener that sends its text.
 */
package com.sankuai.sailor.oversea.im.cb_im.plugin;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.ImResourceIds;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.sailor.oversea.im.monitor.ImReportInit;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;

public class CbQuickReplyPlugin extends Plugin {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Set by onCreateView and null until then; setData and togglePanel use this to tell whether
     * the view exists yet.
     */
    public View rootView;
    public View containerView;
    public RecyclerView recyclerView;
    public QuickReplyAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Starts as an empty list so onCreateView can build an adapter even if setData was never
     * called. setData replaces this list rather than copying it.
     */
    public List<String> quickReplies = new ArrayList<>();

    /**
     * The shorter constructors chain down to the three-argument one with null attributes and style
     * 0.
     */
    public CbQuickReplyPlugin(@NonNull Context context) {
        this(context, null);
    }

    public CbQuickReplyPlugin(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CbQuickReplyPlugin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the returned view is not added to viewGroup here.
        rootView = layoutInflater.inflate(LayoutIds.sailor_im_pop_quick_reply_plugin_option_view, viewGroup, false);
        containerView = rootView.findViewById(ImViewIdResources.ll_quick_reply_container);
        // Uses whatever quickReplies holds at this moment: the empty default, or a list passed to
        // setData earlier.
        this.setupRecycler(rootView, getContext(), quickReplies);
        return rootView;
    }

    /**
     *  @param quickReplies 选项集合
     */
    public void setData(List<String> quickReplies) {
        // The field is always replaced. An empty list after inflation never reaches setupRecycler,
        // so the adapter on screen keeps its previous items.
        this.quickReplies = quickReplies;
        // Before inflation, setData only stores the list, and onCreateView builds the recycler from it later.
        if (rootView != null && !com.sankuai.xm.base.util.CollectionUtils2.isEmpty(quickReplies)) {
            this.setupRecycler(rootView, getContext(), quickReplies);
        }
    }

    /**
     * The RecyclerView and layout manager are each created once and reused. The adapter is
     * created again only when a different list is passed. Later calls re-attach them.
     */
    public final void setupRecycler(View view, Context context, List<String> quickReplies) {
        if (this.recyclerView == null) {
            this.recyclerView = view.findViewById(ImViewIdResources.rv_quick_reply);
        }

        // This is a reference comparison. Passing the same List object again, even after adding
        // entries to it, keeps the existing adapter and does not notify it.
        if (this.adapter == null || this.adapter.items != quickReplies) {
            this.adapter = new QuickReplyAdapter(quickReplies, context);
        }

        if (this.layoutManager == null) {
            this.layoutManager = new LinearLayoutManager(context);
        }

        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }


    @Override
    public int getPluginIcon() {
        return DrawableIds.im_pop_plugin_quick_reply_open;
    }

    @Override
    public String getPluginName() {
        return "快捷回复";
    }

    @Override
    public final void rotateIcon() {
        // The Y rotation is read from the integer resource ImResourceIds.rotation, resolved
        // against the current context on each call.
        getIconView().setRotationY(getContext().getResources().getInteger(ImResourceIds.rotation));
    }

    @Override
    public final void togglePanel() {
        // Before onCreateView has run there is no container to toggle.
        if (this.rootView == null) {
            return;
        }
        // Resolved again from rootView in case it is still null.
        if (this.containerView == null) {
            this.containerView = this.rootView.findViewById(ImViewIdResources.ll_quick_reply_container);
        }

        // A VISIBLE container is hidden. A GONE or INVISIBLE one is shown, so an INVISIBLE
        // container becomes VISIBLE rather than GONE.
        if (containerView.getVisibility() != View.GONE && containerView.getVisibility() != View.INVISIBLE) {
            hideContainer();
        } else {
            showContainer();
        }
    }

    @Override
    public final void onPluginOpened() {
        super.onPluginOpened();
        // super.onPluginOpened() runs before the click is reported.
        ImReportInit.reporter.reportSecondClick(getActivity());
    }

    /**
     * Does nothing when no container exists. Otherwise it collapses the container with GONE, so it
     * takes no space, and switches to the closed icon.
     */
    public final void hideContainer() {
        if (containerView != null) {
            containerView.setVisibility(View.GONE);
            setIconResource(DrawableIds.im_pop_plugin_quick_reply_close);
        }
    }

    private void showContainer() {
        containerView.setVisibility(View.VISIBLE);
        // adapter is set by the time this runs: togglePanel only gets here once rootView exists,
        // and onCreateView always calls setupRecycler after setting rootView.
        adapter.reportListRectChange();
        setIconResource(DrawableIds.im_pop_plugin_quick_reply_open);
    }


    /**
     * Binds each string of items to one row. items is the exact list passed to the constructor,
     * which setupRecycler compares by identity.
     */
    public class QuickReplyAdapter extends RecyclerView.Adapter {
        public final List<String> items;
        public final Context context;

        public QuickReplyAdapter(List<String> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated with the adapter's stored context, and their two child views are
            // found once here and cached on the holder.
            View view = LayoutInflater.from(this.context).inflate(LayoutIds.sailor_im_pop_quick_reply_item, parent, false);
            QuickReplyItemViewHolder holder = new QuickReplyItemViewHolder(view);
            holder.rootView = view.findViewById(ImViewIdResources.rl_main_root);
            holder.textView = view.findViewById(ImViewIdResources.tv_quick_reply);
            return holder;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            QuickReplyItemViewHolder holder = (QuickReplyItemViewHolder) viewHolder;
            TextView titleTextView = holder.textView;
            titleTextView.setText(items.get(position));
            Typeface typeface = TypefaceUtil.getTypeface("KeeTa-Regular");
            titleTextView.setTypeface(typeface);

            // The listener keeps this bind-time position and looks the text up in items at click
            // time. Each rebind installs a fresh listener.
            QuickReplyClickListener quickReplyClickListener = new QuickReplyClickListener(this, position);

            holder.rootView.setOnClickListener(quickReplyClickListener);

            // Runs on every bind, so a row scrolled out and back in is reported again.
            // getContext() here is the plugin's context, not the adapter's field.
            ImReportInit.reporter.reportTextView(getContext(), items.get(position));
        }

        /**
         * Reports every row from the first to the last visible position inclusive; for example,
         * first 0 and last 3 gives four reports. Nothing is reported unless the manager is a
         * LinearLayoutManager.
         */
        public final void reportListRectChange() {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int endPosition = linearLayoutManager.findLastVisibleItemPosition();
                // No visible item: both positions are NO_POSITION
                if (startPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                for(int i = startPosition; i <= endPosition; ++i) {
                    ImReportInit.reporter.reportTextView(getContext(), items.get(i));
                }
            }
        }

        /**
         * Lets classes outside the plugin, such as QuickReplyClickListener, reach the enclosing
         * plugin for its context.
         */
        public final CbQuickReplyPlugin getPlugin() {
            return CbQuickReplyPlugin.this;
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        /**
         * Both fields are filled by onCreateViewHolder right after construction, not by this
         * constructor.
         */
        public class QuickReplyItemViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView textView;

            public QuickReplyItemViewHolder(View itemView) {
                super(itemView);
            }
        }

    }
}
