package com.sankuai.waimai.mach.component.scroller.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.mach.node.RenderNode;
import com.sankuai.waimai.mach.render.RenderEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a scroller: each child node of the scroller, drawn by the page's render engine.
 */
public class ScrollerAdapter extends RecyclerView.Adapter<ScrollerAdapter.ItemHolder> {
    private final List<RenderNode> data = new ArrayList<>();
    private final RenderEngine renderEngine;

    public ScrollerAdapter(List<RenderNode> data, RenderEngine renderEngine) {
        this.data.addAll(data);
        this.renderEngine = renderEngine;
    }

    public void updateData(List<RenderNode> newData) {
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        RenderNode node = data.get(position);
        FrameLayout item = (FrameLayout) holder.itemView;
        item.removeAllViews();
        View view = renderEngine.render(node, item.getContext());
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        item.setLayoutParams(new RecyclerView.LayoutParams(node.getLayoutWidth(), node.getLayoutHeight()));
        item.addView(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
