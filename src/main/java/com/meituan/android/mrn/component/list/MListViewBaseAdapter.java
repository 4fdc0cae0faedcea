/*
 * Adapts a list view that implements ListDataSource to RecyclerView. Every adapter callback is
 * forwarded to that list view while it is set. The notify*OnUi methods run notifications directly
 * on the main thread and otherwise post them to the React UI queue thread. release() clears both
 * references, after which the callbacks fall back to defaults and posted notifications are no
 * longer queued.
 */
package com.meituan.android.mrn.component.list;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.component.list.item.FullSpanItem;

public class MListViewBaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public ThemedReactContext reactContext;
    public BaseListView listView;

    public MListViewBaseAdapter(@NonNull ThemedReactContext reactContext, @NonNull ListDataSource<T> dataSource) {
        this.reactContext = reactContext;
        // The data source is cast to BaseListView, so any ListDataSource passed here must also be
        // a BaseListView or construction throws ClassCastException.
        listView = (BaseListView) dataSource;
        registerAdapterDataObserver(new DataObserver());
    }

    public static boolean isMainThread() {
        // A thread with no looper gets null here, so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /*-----------notifyDataSetChanged function------------*/
    public final void notifyDataSetChangedOnUi() {
        // On the main thread, the notification runs at once. Otherwise it is posted to the UI
        // queue thread, or simply not sent if reactContext has been cleared by release().
        if (isMainThread()) {
            notifyDataSetChanged();
        } else {
            ReactContext context = reactContext;
            Runnable runnable = this::notifyDataSetChanged;
            if (context != null) {
                context.runOnUiQueueThread(runnable);
            }
        }
    }

    public final void notifyItemChangedOnUi(final int position) {
        if (isMainThread()) {
            notifyItemChanged(position);
        } else {
            ReactContext context = reactContext;
            Runnable runnable = () -> notifyItemChanged(position);
            if (context != null) {
                context.runOnUiQueueThread(runnable);
            }
        }
    }

    public final void notifyItemRangeInsertedOnUi(final int positionStart, final int itemCount) {
        if (isMainThread()) {
            notifyItemRangeInserted(positionStart, itemCount);
        } else {
            ReactContext context = reactContext;
            Runnable runnable = () -> notifyItemRangeInserted(positionStart, itemCount);
            if (context != null) {
                context.runOnUiQueueThread(runnable);
            }
        }
    }

    public final void notifyItemRangeRemovedOnUi(final int positionStart, final int itemCount) {
        if (isMainThread()) {
            notifyItemRangeRemoved(positionStart, itemCount);
        } else {
            ReactContext context = reactContext;
            Runnable runnable = () -> notifyItemRangeRemoved(positionStart, itemCount);
            if (context != null) {
                context.runOnUiQueueThread(runnable);
            }
        }
    }

    // Observes data changes without acting on them.
    public final class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        }
    }

    @Override
    public final int getItemCount() {
        // With listView cleared, the count is 0, so RecyclerView sees an empty list.
        return listView != null ? ((ListDataSource<T>) listView).getItemCount() : 0;
    }

    @Override
    public final long getItemId(int position) {
        // With no listView, the position doubles as the id; for example, position 3 gives id 3.
        return listView != null ? ((ListDataSource<T>) listView).getItemId(position) : position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Likewise, with no listView the view type falls back to the position, so each position
        // gets its own type.
        return listView != null ? ((ListDataSource<T>) listView).getItemViewType(position) : position;
    }

    /**
     * Drops the references to the react context and the list view.
     */
    public final void release() {
        // After this, the notify*OnUi methods called off the main thread post nothing, and the
        // forwarding callbacks use their defaults.
        this.reactContext = null;
        this.listView = null;
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public final void onBindViewHolder(@NonNull T holder, int position) {
        if (listView != null) {
            ((ListDataSource<T>) listView).onBindHolder(holder, position);
        }
    }

    @Override
    public final @NonNull
    T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return listView != null ? ((ListDataSource<T>) listView).onCreateHolder(parent, viewType) : null;
    }

    @Override
    public final boolean onFailedToRecycleView(@NonNull T holder) {
        // Returning false after informing the data source tells RecyclerView not to reuse this
        // holder. Without a listView, the base adapter decides.
        if (listView != null) {
            ((ListDataSource<T>) listView).onFailedToRecycle(holder);
            return false;
        }
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull T holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Under a StaggeredGridLayoutManager, each attach sets the span. A FullSpanItem view spans
        // every column; any other view spans one.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutManagerLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            if (holder.itemView instanceof FullSpanItem) {
                staggeredGridLayoutManagerLayoutParams.setFullSpan(true);
            } else {
                staggeredGridLayoutManagerLayoutParams.setFullSpan(false);
            }
        }
    }

    @Override
    public final void onViewRecycled(@NonNull T holder) {
        if (listView != null) {
            ((ListDataSource<T>) listView).onViewRecycled(holder);
        }
        // The data source sees the holder before the base implementation runs.
        super.onViewRecycled(holder);
    }
}
