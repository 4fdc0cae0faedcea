/*
 * Shows emotion groups as pages of a tab pager, each page a RecyclerView grid. An optional row of
 * recent items, read from shared preferences, sits above the group's full item list. setup must
 * run before pages or tabs are created, since it assigns the inflater they use; it then loads the
 * plugin's emotions, installs the tab adapter and posts each page selection as an
 * EmotionTabSelectedEvent through the session helper. Type-1 groups get a wider grid and a delete
 * button kept in step with the input editor's text. EmotionGridAdapter maps flat adapter positions
 * to labels, recent items and all items, and to grid rows and columns.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.utils.IMSharedPreference;
import com.sankuai.xm.imui.ImuiDrawableIds;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.entity.Emotion;
import com.sankuai.xm.imui.common.panel.SendPanel;
import com.sankuai.xm.imui.common.panel.plugin.EmotionPlugin;
import com.sankuai.xm.imui.common.panel.plugin.InputEditorPlugin2;
import com.sankuai.xm.imui.common.util.DensityUtils2;
import com.sankuai.xm.imui.common.view.AdaptiveImageView;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.event.EmotionTabSelectedEvent;
import com.sankuai.xm.integration.imageloader.utils.ImageUtils2;

import java.util.Arrays;
import java.util.List;

public class EmotionOptionView extends TabPagerView<Emotion> {
    public static final int NONE = 0;
    public LayoutInflater inflater;
    public PopupWindow popupWindow;
    public final SessionHelper sessionHelper;

    public EmotionOptionView(Context context) {
        this(context, null);
    }

    /**
     * Builds a copy of the group that holds only recently used items. Keys stored comma-separated
     * under buildRecentKey are looked up in order, and each found item is kept. At most limit keys
     * are examined, and a key with no matching item still uses up a slot, so stored "a,x,b" with
     * limit 2 yields only a. An absent or empty preference gives an empty item list.
     */
    public static Emotion buildRecentEntity(EmotionOptionView view, Emotion emotion, int limit) {
        Emotion recent = new Emotion();
        recent.type = emotion.type;
        recent.tag = emotion.tag;
        String key = buildRecentKey(emotion);
        String storedKeys = IMSharedPreference.getInstance().getString(key, "");
        if (!TextUtils.isEmpty(storedKeys)) {
            List<String> keys = Arrays.asList(storedKeys.split(","));
            if (!CollectionUtils2.isCollectionEmpty(keys)) {
                int index = 0;
                while (index < keys.size() && index < limit) {
                    Emotion.EmotionItem item = emotion.findItem(keys.get(index));
                    if (item != null) {
                        recent.items.add(item);
                    }
                    index++;
                }
            }
        }
        return recent;
    }

    /**
     * The key starts from the fixed prefix joined with the group's type. A non-empty tag is then
     * appended after an underscore, so groups of one type but different tags keep separate recent
     * lists.
     */
    public static String buildRecentKey(Emotion emotion) {
        String key = android.support.v4.media.NumberText.appendNumber(new StringBuilder("xm_sdk_emotion_recent_"), "_", emotion.type);
        if (!TextUtils.isEmpty(emotion.tag)) {
            key = androidx.appcompat.view.TextBuilders.builderOf(key, "_").append(emotion.tag).toString();
        } else if (!TextUtils.isEmpty(null)) {
            key = androidx.camera.core.StringConcatSteps.concat(key, "_null");
        } else if (!TextUtils.isEmpty(null)) {
            key = androidx.camera.core.StringConcatSteps.concat(key, "_null");
        }
        return key;
    }

    /**
     * Acts only when the enabled state disagrees with whether the editor has text, so repeated
     * calls with unchanged emptiness do nothing. Text enables the button and clears its tint;
     * empty or null text disables it and tints its drawable with disabledTintColor via SRC_ATOP.
     */
    public static void updateDeleteButtonState(final ImageView imageView, Editable editable) {
        if (!TextUtils.isEmpty(editable) != imageView.isEnabled()) {
            imageView.setEnabled(!TextUtils.isEmpty(editable));
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                if (!imageView.isEnabled()) {
                    drawable.setColorFilter(new PorterDuffColorFilter(SendPanel.disabledTintColor, PorterDuff.Mode.SRC_ATOP));
                } else {
                    drawable.setColorFilter(null);
                }
            }
        }
    }

    public EmotionOptionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EmotionOptionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // 17 is Gravity.CENTER, and the view is kept at least 364dp tall.
        setGravity(17);
        setMinimumHeight(DensityUtils2.dp2px(context, 364.0f));
        this.sessionHelper = SessionHelper.obtain(context);
    }

    @Override
    public final View createPage(@NonNull ViewGroup viewGroup, Object item) {
        final Emotion emotion = (Emotion) item;
        // Type-1 groups use 9 columns when the screen is wider than 390dp and 8 otherwise; other
        // types use 5. On a 1080px screen at density 3, 390dp is 1170px, which gives 8 columns.
        final int spanCount = emotion.type == 1 ? DensityUtils2.getScreenWidth(getContext()) > DensityUtils2.dp2px(getContext(), 390.0f) ? 9 : 8 : 5;
        View inflate = this.inflater.inflate(LayoutResources.xm_sdk_emotion_panel, viewGroup, false);
        final ImageView imageView = (ImageView) inflate.findViewById(ViewIdRes.xm_sdk_btn_del);
        final View maskView = inflate.findViewById(ViewIdRes.xm_sdk_btn_del_mask);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(ViewIdRes.xm_sdk_item_list);
        // Orientation 1 is vertical, and overscroll mode 2 turns the overscroll effect off.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount, 1, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setOverScrollMode(2);
        // The adapter gets the same spanCount as the layout manager, because it caps recent items
        // and computes rows and columns against it.
        EmotionGridAdapter emotionGridAdapter = new EmotionGridAdapter(emotion, spanCount);
        recyclerView.setAdapter(emotionGridAdapter);
        gridLayoutManager.setSpanSizeLookup(new EmotionSpanSizeLookup(emotionGridAdapter));
        int padding;
        if (emotion.type == 1) {
            padding = DensityUtils2.dp2px(getContext(), 10.0f);
            maskView.setVisibility(View.VISIBLE);
            maskView.setBackground(AppCompatResources.getDrawable(getContext(), ImuiDrawableIds.xm_sdk_vd_del_btn_mask));
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new DeleteButtonClickListener());
            // The delete button is tied to the editor only when an InputEditorPlugin2 is found.
            // Its state is set once here because the watcher reacts only to later edits.
            InputEditorPlugin2 editorPlugin = SessionHelper.findPlugin(this, InputEditorPlugin2.class);
            if (editorPlugin != null) {
                editorPlugin.getEditText().addTextChangedListener(new DeleteButtonTextWatcher(this, imageView));
                updateDeleteButtonState(imageView, editorPlugin.getEditText().getText());
            }
        } else {
            padding = DensityUtils2.dp2px(getContext(), 15.0f);
            imageView.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
        }
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.addItemDecoration(new EmotionItemDecoration(emotionGridAdapter, emotion));
        return inflate;
    }

    /**
     * Assigns inflater first, because createPage, onCreateViewHolder and createTabHolder all
     * inflate through it and it stays null until this runs. The page indicator is hidden, and page
     * selections become session events.
     */
    public void setup(final EmotionPlugin emotionPlugin) {
        this.inflater = LayoutInflater.from(getContext());
        setData(emotionPlugin.getEmotionsForPanel());
        setTabBarAdapter(new EmotionTabAdapter());
        PageView pageView = this.pageView;
        pageView.setIndicatorVisible(false);
        pageView.setOnPageSelectedListener(new PageView.OnPageSelectedListener() {
            @Override
            public final void onPageSelected(int position) {
                EmotionOptionView view = EmotionOptionView.this;
                // Guards against a position past the data: with 3 groups, position 3 yields null
                // and no event is posted.
                Emotion emotion = CollectionUtils2.sizeOf(view.getData()) >= position + 1 ? (Emotion) view.getData().get(position) : null;
                if (emotion != null) {
                    EmotionTabSelectedEvent event = new EmotionTabSelectedEvent(emotion);
                    view.sessionHelper.postEvent(event);
                }
            }
        });
    }

    /**
     * Re-fires the selection callback for the page already shown, which posts its
     * EmotionTabSelectedEvent again. It does nothing while pageView is null.
     */
    public final void refreshCurrentPage() {
        PageView pageView = this.pageView;
        if (!(pageView == null)) {
            pageView.notifyPageSelected();
        }
    }

    public static final class EmotionViewHolder extends TabPagerView.ImageViewHolder {
        /**
         * Null when the inflated layout has no smiley_name view, for instance the label layout,
         * whose root is itself the TextView.
         */
        public final TextView nameView;

        public EmotionViewHolder(View view, int imageViewId) {
            super(view, imageViewId);
            nameView = (TextView) view.findViewById(ViewIdRes.smiley_name);
        }
    }

    /**
     * Lays items out as position 0 the recent label, then the recent items, then the all label,
     * then every item of the group. With no recent items, the list is just the group's items.
     * Recent items are capped at spanCount, so they fill at most the single row 1.
     */
    public final class EmotionGridAdapter extends RecyclerView.Adapter {
        public final Emotion allEntity;
        public final Emotion entity;
        public final Emotion recentEntity;
        public final int spanCount;

        public EmotionGridAdapter(Emotion entity, int spanCount) {
            this.entity = entity;
            this.spanCount = spanCount;
            this.recentEntity = buildRecentEntity(EmotionOptionView.this, entity, spanCount);
            this.allEntity = buildRecentEntity(EmotionOptionView.this, entity, spanCount);
        }

        // Returns {row, column, spanSize} of the item at the given adapter position.
        @NonNull
        public final int[] getGridPosition(int position) {
            int index;
            int recentCount = CollectionUtils2.sizeOf(recentEntity.items);
            int spanCount = this.spanCount;
            // Without a recent section the grid is plain: with 8 columns, position 10 is row 1,
            // column 2.
            if (recentCount <= 0) {
                return new int[]{position / spanCount, position % spanCount, 1};
            } else if (position == 0) {
                return new int[]{0, 0, spanCount};
            } else {
                // With recent items, row 0 is the recent label, row 1 the recent items, row 2 the
                // all label, and rows from 3 on the full list. With 8 columns and 3 recent items,
                // position 2 is row 1 column 1 and position 4 is the all label. Position 14 has
                // offset 9, so it lands at row 4, column 1.
                int allLabelPosition = recentCount + 1;
                if (position < allLabelPosition) {
                    return new int[]{(index = position - 1) / spanCount + 1, index % spanCount, 1};
                } else if (position == allLabelPosition) {
                    return new int[]{2, 0, spanCount};
                } else {
                    int offset = (position - 2) - recentCount;
                    return new int[]{3 + (offset / spanCount), offset % spanCount, 1};
                }
            }
        }

        @Override
        public final int getItemCount() {
            // With recent items, the count adds the shown recent items and the two labels: 20
            // items and 3 recent give 25.
            int totalCount = CollectionUtils2.sizeOf(this.entity.items);
            int recentCount = CollectionUtils2.sizeOf(this.recentEntity.items);
            return recentCount > 0 ? totalCount + Math.min(this.spanCount, recentCount) + 2 : totalCount;
        }

        /**
         * Row of the last position plus one. The 25-item example ends at position 24, which is row
         * 5, so there are 6 rows.
         */
        public final int getRowCount() {
            return getGridPosition(getItemCount() - 1)[0] + 1;
        }

        @Override
        public final int getItemViewType(int position) {
            // Type 0 is a full-width label and exists only when recent items do. Other positions
            // are 1 for type-1 groups and 2 otherwise, which onCreateViewHolder maps to the small
            // and big item layouts.
            int recentCount = CollectionUtils2.sizeOf(this.recentEntity.items);
            boolean isSmall = true;
            if (recentCount <= 0 || !(position == 0 || position == recentCount + 1)) {
                if (this.entity.type != 1) {
                    isSmall = false;
                }
                return isSmall ? 1 : 2;
            }
            return 0;
        }

        /**
         * Labels take the whole row, and every item takes one column.
         */
        public final int getSpanSize(int position) {
            return getItemViewType(position) == 0 ? this.spanCount : 1;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            final EmotionViewHolder emotionViewHolder = (EmotionViewHolder) viewHolder;
            if (getItemViewType(position) == 0) {
                TextView textView = (TextView) emotionViewHolder.itemView;
                // Only positions 0 and recentCount + 1 are labels, so any label other than 0 is
                // the all label.
                if (position == 0) {
                    textView.setText(StringResourceIds.xm_sdk_emotion_recent);
                } else {
                    textView.setText(StringResourceIds.xm_sdk_emotion_all);
                }
                return;
            }
            Emotion.EmotionItem emotionItem;
            Emotion recentEntity = this.recentEntity;
            int recentCount = CollectionUtils2.sizeOf(recentEntity.items);
            if (recentCount > 0) {
                Emotion.EmotionItem found = null;
                if (!(position == 0 || position == recentCount + 1)) {
                    // Positions 1 to recentCount index the recent items from 0. Later positions
                    // skip both labels, so with 3 recent items position 5 is group item 0.
                    if (position <= recentCount) {
                        found = (Emotion.EmotionItem) recentEntity.items.get(position - 1);
                    } else {
                        Emotion emotion = this.entity;
                        found = (Emotion.EmotionItem) emotion.items.get(position - 2 - recentCount);
                    }
                }
                emotionItem = found;
            } else {
                Emotion emotion = this.entity;
                emotionItem = (Emotion.EmotionItem) emotion.items.get(position);
            }
            if (emotionItem != null) {
                final int column = getGridPosition(position)[1];
                final AdaptiveImageView adaptiveImageView = (AdaptiveImageView) emotionViewHolder.imageView;
                adaptiveImageView.disableAutoPlay();
                // Only a resource id other than 0 and -1 is applied to the image.
                if (!(emotionItem.iconRes == -1 || emotionItem.iconRes == 0)) {
                    adaptiveImageView.setImageResource(emotionItem.iconRes);
                }
                TextView nameView = emotionViewHolder.nameView;
                if (nameView != null) {
                    Emotion emotion = this.entity;
                    nameView.setVisibility(emotion.showName ? View.VISIBLE : View.GONE);
                    nameView.setText(emotionItem.name);
                }
                // Listeners are set on every bind and replace those of the holder's previous item;
                // the long-click one also gets the item's grid column.
                emotionViewHolder.itemView.setOnClickListener(new EmotionItemClickListener(this, emotionItem));
                emotionViewHolder.itemView.setOnLongClickListener(new EmotionItemLongClickListener(this, emotionViewHolder, emotionItem, column));
                emotionViewHolder.itemView.setOnTouchListener(new EmotionItemTouchListener(this));
            }
        }

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            int layoutId;
            // View type 0 inflates the label layout, 1 the small item layout and any other the big
            // one. Every holder looks up smiley_icon as its image.
            if (viewType != 0) {
                layoutId = viewType != 1 ? LayoutResources.xm_sdk_send_panel_option_view_item_big : LayoutResources.xm_sdk_send_panel_option_view_item_small;
            } else {
                layoutId = LayoutResources.xm_sdk_send_panel_option_view_item_label;
            }
            return new EmotionViewHolder(inflater.inflate(layoutId, viewGroup, false), ViewIdRes.smiley_icon);
        }
    }

    public final class EmotionTabAdapter extends TabBarAdapter {
        public EmotionTabAdapter() {
            super(EmotionOptionView.this);
        }

        @Override
        public final void bindTab(@NonNull ImageViewHolder imageViewHolder, Object item) {
            Emotion emotion = (Emotion) item;
            if (emotion != null) {
                AdaptiveImageView adaptiveImageView = (AdaptiveImageView) imageViewHolder.imageView;
                adaptiveImageView.disableAutoPlay();
                // The tab icon is set only from a resource id other than 0 and -1.
                if (!(emotion.iconRes == 0 || emotion.iconRes == -1)) {
                    adaptiveImageView.setImageResource(emotion.iconRes);
                } else if (!TextUtils.isEmpty(null)) {
                    adaptiveImageView.setPlaceHolderRes(ImuiDrawableIds.xm_sdk_chat_msg_img_loading);
                    adaptiveImageView.setErrorRes(ImuiDrawableIds.xm_sdk_chat_msg_emotion_failed);
                    adaptiveImageView.setImageResource(ImageUtils2.toResId(null));
                }
            }
        }

        @Override
        public final ImageViewHolder createTabHolder(@NonNull ViewGroup viewGroup) {
            // Relies on the inflater assigned in setup.
            return new ImageViewHolder(inflater.inflate(LayoutResources.xm_sdk_send_panel_option_view_tab_item, viewGroup, false), ViewIdRes.xm_sdk_tab_img);
        }
    }

}
