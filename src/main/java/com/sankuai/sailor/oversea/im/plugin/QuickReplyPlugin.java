/*
 * Shows a collapsible list of quick reply texts. The list can arrive before or after the view
 * exists. setData stores it, and once onCreateView has inflated the layout, initRecyclerView binds
 * it to the RecyclerView through a QuickReplyAdapter. togglePanel switches the container between
 * shown and hidden and swaps the open and close icons. Each time the list opens it reports the
 * visible replies, and the adapter also reports a reply each time it binds a row.
 */
package com.sankuai.sailor.oversea.im.plugin;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.ImResourceIds;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.sailor.oversea.im.monitor.ImReportInit;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyPlugin extends Plugin {
    public static final int DEFAULT_STATE = 0;

    public View replyContainer;
    public View rootView;
    /**
     * Holds the latest list from setData, including null. onCreateView binds whatever this holds.
     */
    public List<String> replies = new ArrayList<>();
    public QuickReplyAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public QuickReplyPlugin(Context context) {
        this(context, null);
    }

    public QuickReplyPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickReplyPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getPluginIcon() {
        return DrawableIds.im_pop_plugin_quick_reply_open;
    }

    @Override
    public final void rotateIcon() {
        // The Y rotation comes from an integer resource, so its value can differ between resource
        // configurations.
        getIconView().setRotationY(getContext().getResources().getInteger(ImResourceIds.rotation));
    }

    @Override
    public final View onCreateView(LayoutInflater infalter, ViewGroup parent) {
        View inflate = infalter.inflate(LayoutIds.sailor_im_pop_quick_reply_plugin_option_view, parent, false);
        // rootView is set here, so setData calls made after this rebind the list directly.
        rootView = inflate;
        replyContainer = inflate.findViewById(ImViewIdResources.ll_quick_reply_container);
        initRecyclerView(inflate, getContext(), replies);
        return inflate;
    }

    /**
     * Before the view exists only the list is stored, and onCreateView binds it. A null or empty
     * list is stored but not bound. Once the adapter exists, a new non-empty list replaces it.
     */
    public void setData(List<String> quickReplies) {
        this.replies = quickReplies;
        if (rootView != null && !CollectionUtils2.isCollectionEmpty(quickReplies)) {
            initRecyclerView(rootView, getContext(), quickReplies);
        }
    }

    @Override
    public String getPluginName() {
        return "快捷回复";
    }

    @Override
    public final void togglePanel() {
        // Before onCreateView there is nothing to toggle.
        if (rootView == null) {
            return;
        }

        if (replyContainer == null) {
            replyContainer = rootView.findViewById(ImViewIdResources.ll_quick_reply_container);
        }

        // INVISIBLE counts as hidden, so a toggle from either hidden state shows the container.
        if (replyContainer.getVisibility() == View.GONE || replyContainer.getVisibility() == View.INVISIBLE) {
            replyContainer.setVisibility(View.VISIBLE);
            //曝光
            QuickReplyAdapter tmp = adapter;
            QuickReplyPlugin tmp2 = QuickReplyPlugin.this;
            RecyclerView.LayoutManager layoutManager = tmp2.recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // findFirstVisibleItemPosition returns -1 when no row is laid out. The clamp to 0,
                // together with a last position of -1, makes the loop run zero times. Positions
                // index the list of the adapter bound in initRecyclerView.
                for (int i = Math.max(firstVisible, 0); i <= lastVisible; i++) {
                    ImReportInit.reporter.reportTextView(tmp2.getContext(), tmp.replies.get(i));
                }
            }
            setIconResource(DrawableIds.im_pop_plugin_quick_reply_open);
        } else {
            replyContainer.setVisibility(View.GONE);
            setIconResource(DrawableIds.im_pop_plugin_quick_reply_close);
        }
    }

    @Override
    public final void onPluginOpened() {
        super.onPluginOpened();
        // Reported every time the plugin opens, after the base class has handled the opening.
        ImReportInit.reporter.reportSecondClick(getActivity());
    }

    public final void hideReplyPanel() {
        // Does nothing before the view exists, because replyContainer is set only from
        // onCreateView or togglePanel.
        if (replyContainer != null) {
            replyContainer.setVisibility(View.GONE);
            setIconResource(DrawableIds.im_pop_plugin_quick_reply_close);
        }
    }

    public class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.QuickReplyItemViewHolder> {
        /** The plugin of the list (its click listeners send through it). */
        public final QuickReplyPlugin owner = QuickReplyPlugin.this;
        public final Context context;
        public final List<String> replies;

        public QuickReplyAdapter(List<String> quickReplies, Context context) {
            this.replies = quickReplies;
            this.context = context;
        }

        @Override
        public final int getItemCount() {
            return replies.size();
        }

        @NonNull
        @Override
        public final QuickReplyItemViewHolder
        onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView =
                    inflater.inflate(LayoutIds.sailor_im_pop_quick_reply_item, parent, false);
            // Child views are looked up once per holder, so binding only sets the text, typeface
            // and listener.
            QuickReplyItemViewHolder holder = new QuickReplyItemViewHolder(itemView);
            holder.rootView = itemView.findViewById(ImViewIdResources.rl_main_root);
            holder.textView = itemView.findViewById(ImViewIdResources.tv_quick_reply);
            return holder;
        }


        @Override
        public final void
        onBindViewHolder(@NonNull QuickReplyItemViewHolder holder, int position) {
            holder.textView.setText(replies.get(position));
            Typeface typeface = TypefaceUtil.getTypeface("KeeTa-Regular");
            holder.textView.setTypeface(typeface);
            // A new listener carrying the bound position is made on every bind, so a recycled row
            // always holds the position it currently shows.
            View.OnClickListener listener = new QuickReplyClickListener(this, position);
            holder.rootView.setOnClickListener(listener);
            //曝光
            String reply = replies.get(position);
            // This runs on every bind, so a reply scrolled back into view is reported again. The
            // same reply can also be reported by togglePanel.
            ImReportInit.reporter.reportTextView(QuickReplyPlugin.this.getContext(), reply);
        }

        public class QuickReplyItemViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView textView;

            public QuickReplyItemViewHolder(@NonNull View itemView) {
                super(itemView);
            }

        }
    }

    /**
     * The list view and layout manager are each created only once. The adapter is created again
     * when a different non-null list is given, and the rootView argument is used only on the first
     * call.
     */
    public final void initRecyclerView(View rootView, Context context, List<String> quickReplies) {
        if (recyclerView == null) {
            recyclerView = rootView.findViewById(ImViewIdResources.rv_quick_reply);
        }

        // Lists are compared by reference, so passing the same list object with changed contents
        // keeps the current adapter.
        if (adapter == null || (quickReplies != null && adapter.replies != quickReplies)) {
            adapter = new QuickReplyAdapter(quickReplies != null ? quickReplies : new ArrayList<String>(), context);
        }

        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
        }

        // The layout manager and adapter are set again on every call, so a newly created adapter
        // takes effect at once.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
