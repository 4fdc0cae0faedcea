package com.sankuai.waimai.machpro.component.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.cellcontainer.CellContainerComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The "list" tag: a vertical list of sections, each with an optional header and footer row and
 * "count" item rows ("sections" attribute: [{count, header, footer}]). Rows are cells that JS
 * builds: a new row sends "createCell" with {type} and takes the cell container JS made, a shown
 * row sends "updateCell" with {section, item, uniqueID} (item -1 for a header, -2 for a footer).
 */
public class MPListComponent extends MPComponent<ListRecyclerView> {
    public ListRecyclerView recyclerView;
    public MPSectionListAdapter adapter;
    public final OffsetHelper offsetHelper = new OffsetHelper();
    public boolean swipeDeleteEnabled;
    public String deleteText = "Delete";
    /** The row to keep in place across the next data change; -1 none. */
    public int pendingScrollIndex = -1;

    public MPListComponent(MPContext context) {
        super(context);
    }

    @Override
    public ListRecyclerView createView() {
        recyclerView = new ListRecyclerView(mMachContext.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(mMachContext.getContext()));
        adapter = new MPSectionListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new AdapterChangeObserver(recyclerView));
        recyclerView.setScrollRestorer(new ScrollRestorer(this));
        new ItemTouchHelper(new SwipeDeleteCallback(this)).attachToRecyclerView(recyclerView);
        return recyclerView;
    }

    public static boolean canDeleteItem(MPListComponent list, int section, int item) {
        return list.swipeDeleteEnabled && section >= 0 && item >= 0;
    }

    public static View getListView(MPListComponent list) {
        return list.recyclerView;
    }

    public static View getContainerView(MPListComponent list) {
        return list.recyclerView;
    }

    public static View getRecyclerView(MPListComponent list) {
        return list.recyclerView;
    }

    @Override
    public void updateAttribute(String key, Object value) {
        switch (key) {
            case "sections":
                setSections(value instanceof MachArray ? (MachArray) value : new MachArray());
                break;
            case "swipeDeleteEnabled":
                swipeDeleteEnabled = ConvertUtils.toBoolean(value);
                break;
            case "deleteText":
                deleteText = ConvertUtils.optString(value, deleteText);
                break;
            default:
                super.updateAttribute(key, value);
                break;
        }
    }

    /** The first shown row stays where it is across the change. */
    private void setSections(MachArray sections) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first >= 0) {
            View firstView = layoutManager.findViewByPosition(first);
            offsetHelper.record(first, firstView == null ? 0 : -firstView.getTop());
            pendingScrollIndex = first;
        }
        adapter.sections.clear();
        for (Object item : sections.toArray()) {
            MachMap section = item instanceof MachMap ? (MachMap) item : new MachMap();
            adapter.sections.add(new SectionData(ConvertUtils.toBoolean(section.get("header")),
                    ConvertUtils.toBoolean(section.get("footer")), ConvertUtils.toInt(section.get("count"))));
        }
        adapter.dataChanged = true;
        adapter.notifyDataSetChanged();
    }

    @JSMethod(methodName = "scrollToItem")
    public void scrollToItem(int section, int item) {
        int position = adapter.positionOf(section, item);
        if (position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    /** How far (px) a row had scrolled above the list's top when it was recorded. */
    public static final class OffsetHelper {
        private final Map<Integer, Integer> offsets = new HashMap<>();

        void record(int adapterPosition, int offset) {
            offsets.clear();
            offsets.put(adapterPosition, offset);
        }

        public int getOffset(int adapterPosition) {
            Integer offset = offsets.get(adapterPosition);
            return offset == null ? 0 : offset;
        }
    }

    /** Flattens the sections into rows: header, items, footer for each section in turn. */
    public final class MPSectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final LinkedList<SectionData> sections = new LinkedList<>();
        public boolean dataChanged;
        private int nextCellId;

        @Override
        public int getItemCount() {
            int count = 0;
            for (SectionData section : sections) {
                count += rowCount(section);
            }
            return count;
        }

        private int rowCount(SectionData section) {
            return section.getCount() + (section.hasHeader() ? 1 : 0) + (section.hasFooter() ? 1 : 0);
        }

        /** {section, item} of a row; item -1 is a header, -2 a footer; {-1, -1} out of range. */
        public int[] getSectionAndItem(int position) {
            int start = 0;
            for (int s = 0; s < sections.size(); s++) {
                SectionData section = sections.get(s);
                int rows = rowCount(section);
                if (position >= start && position < start + rows) {
                    int row = position - start;
                    if (section.hasHeader()) {
                        if (row == 0) {
                            return new int[]{s, -1};
                        }
                        row--;
                    }
                    return row < section.getCount() ? new int[]{s, row} : new int[]{s, -2};
                }
                start += rows;
            }
            return new int[]{-1, -1};
        }

        int positionOf(int section, int item) {
            int start = 0;
            for (int s = 0; s < sections.size() && s < section; s++) {
                start += rowCount(sections.get(s));
            }
            if (section < 0 || section >= sections.size() || item < 0 || item >= sections.get(section).getCount()) {
                return -1;
            }
            return start + (sections.get(section).hasHeader() ? 1 : 0) + item;
        }

        /** A remembered row index, kept inside the rows there are now. */
        public int toAdapterPosition(int flatIndex) {
            return Math.min(flatIndex, Math.max(0, getItemCount() - 1));
        }

        @Override
        public int getItemViewType(int position) {
            int item = getSectionAndItem(position)[1];
            return item == -1 ? 1 : item == -2 ? 2 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MachMap params = new MachMap();
            params.put("type", viewType == 1 ? "header" : viewType == 2 ? "footer" : "cell");
            params.put("uniqueID", nextCellId++);
            MachArray args = new MachArray();
            args.add(params);
            dispatchEvent("createCell", args);
            CellContainerComponent cell = CellContainerComponent.takePending();
            View cellView = cell == null ? new View(parent.getContext()) : cell.getView();
            cellView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cellView) {
            };
            cellView.setTag(params.get("uniqueID"));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int[] sectionAndItem = getSectionAndItem(position);
            MachMap params = new MachMap();
            params.put("section", sectionAndItem[0]);
            params.put("item", sectionAndItem[1]);
            params.put("uniqueID", holder.itemView.getTag());
            MachArray args = new MachArray();
            args.add(params);
            dispatchEvent("updateCell", args);
        }
    }
}
