/*
 * Shows a horizontally scrolling row of quick action buttons, one per OuterPlugin, and forwards
 * activity results to the one last clicked. The constructor builds a scroll view holding a
 * horizontal LinearLayout. setPlugins fills it with icon-and-label items whose click listener
 * records the clicked plugin's name in selectedPluginName. onActivityResult uses that name to
 * choose which stored plugins get the result. There is no panel to toggle, and the plugin hides
 * its own icon.
 */
package com.sankuai.sailor.oversea.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.sailor.oversea.im.plugin.outer.OuterPlugin;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;

import java.util.ArrayList;

/**
 * 快捷操作插件
 */
public class QuickActionPlugin extends Plugin {
    /**
     * Holds the last list passed to setPlugins, null entries included. onActivityResult searches
     * it by name.
     */
    public final ArrayList<OuterPlugin> outerPlugins = new ArrayList<>();
    public LinearLayout container;
    /**
     * Set by QuickActionClickListener after a click succeeds. It is not cleared after a result is
     * delivered, so it keeps the last clicked name.
     */
    public String selectedPluginName;

    public QuickActionPlugin(Context context) {
        this(context, null);
    }

    public QuickActionPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickActionPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null context no views are built and container stays null. setPlugins then does
        // nothing and getPluginCount returns 0.
        if (context == null) {
            return;
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The row is 47 dp tall and its width wraps the items, so the scroll view can scroll it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, dp2px(context, 47));
        container.setPadding(dp2px(context, 4), 0, dp2px(context, 16),
                dp2px(context, 2));
        container.setLayoutParams(params);
        scrollView.addView(container);
        addView(scrollView);
    }

    public final void setPlugins(ArrayList<OuterPlugin> plugins) {
        if (container == null) {
            return;
        }
        // Old items are removed first, so each call replaces the row instead of adding to it.
        container.removeAllViews();
        for (OuterPlugin plugin : plugins) {
            if (plugin == null) {
                continue;
            }
            LinearLayout pluginItem = null;
            Context context = getContext();
            if (context != null) {
                pluginItem = (LinearLayout) View.inflate(
                        context, LayoutIds.sailor_im_pop_quick_action_plugin_item, null);
                ImageView iconView = pluginItem.findViewById(ImViewIdResources.quick_action_item_icon);
                TextView textView = pluginItem.findViewById(ImViewIdResources.quick_action_item_text);
                // 设置图标和文本
                int iconResId = plugin.getOuterPluginIcon();
                // An icon id of 0 hides the icon view and an empty or null name hides the label,
                // so an item can show just one of them.
                if (iconResId != 0) {
                    iconView.setImageResource(iconResId);
                } else {
                    iconView.setVisibility(GONE);
                }
                String pluginName = plugin.getOuterPluginName();
                if (pluginName != null && !pluginName.isEmpty()) {
                    textView.setText(pluginName);
                    textView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
                } else {
                    textView.setVisibility(GONE);
                }
                // 设置点击事件
                pluginItem.setOnClickListener(new QuickActionClickListener(this, plugin));
                // 设置布局参数
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, dp2px(context, 36));
                itemParams.leftMargin = dp2px(context, 6);
                itemParams.gravity = Gravity.BOTTOM;
                pluginItem.setBackground(ContextCompat.getDrawable(
                        context, DrawableIds.sailor_im_quick_action_item_selector));
                pluginItem.setOrientation(LinearLayout.HORIZONTAL);
                pluginItem.setLayoutParams(itemParams);
                pluginItem.setPadding(dp2px(context, 10), 0, dp2px(context, 14), 0);
            }
            if (pluginItem != null) {
                container.addView(pluginItem);
            }
        }
        // Visibility depends on the list size, not on how many items were added. A list holding
        // only nulls still shows an empty bar.
        setVisibility(plugins.isEmpty() ? GONE : VISIBLE);
        outerPlugins.clear();
        outerPlugins.addAll(plugins);
    }

    public int getPluginCount() {
        // Counts item views, which can be fewer than outerPlugins when entries were null or no
        // context was available.
        return container != null ? container.getChildCount() : 0;
    }

    @NonNull
    @Override
    public CharSequence getPluginName() {
        return "快捷操作插件栏";
    }

    @Override
    public final void togglePanel() {
    }

    @Override
    public int getPluginIcon() {
        return 0;
    }

    @Override
    public void setIconView(View iconView) {
        iconView.setVisibility(GONE);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 47 dp gives
        // 129.25 + 0.5 = 129.75, which truncates to 129.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!TextUtils.isEmpty(selectedPluginName)) {
            for (OuterPlugin outerPlugin : outerPlugins) {
                // Every stored plugin with a matching name gets the result, so two plugins that
                // share a name both receive it. Nothing is forwarded before any item has been
                // clicked.
                if (outerPlugin != null && selectedPluginName.equals(outerPlugin.getOuterPluginName())) {
                    outerPlugin.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
