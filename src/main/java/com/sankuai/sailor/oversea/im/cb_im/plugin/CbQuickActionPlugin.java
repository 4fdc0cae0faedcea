/*
 * Panel plugin that shows a horizontally scrolling row of quick-action chips, one per
 * OuterPluginContract, in place of an icon of its own. The constructor wraps pluginContainer in a
 * HorizontalScrollView. refreshPlugins rebuilds the chips from a given list, hides the plugin when
 * that list is empty, and keeps a copy of the list in outerPlugins. Each chip's click goes to
 * QuickActionClickListener with this plugin and its contract. onActivityResult forwards a result
 * only to contracts whose name equals selectedPluginName, so that field must hold the chosen
 * action's name before a result arrives.
 */
package com.sankuai.sailor.oversea.im.cb_im.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.sailor.oversea.im.cb_im.plugin.outer.OuterPluginContract;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;

import java.util.ArrayList;

public class CbQuickActionPlugin extends Plugin {

    /**
     * Row holding the chips; if the constructor got a null context it stays null, refreshPlugins
     * then does nothing, and getPluginCount returns 0.
     */
    public LinearLayout pluginContainer;
    /**
     * Copy of the last list given to refreshPlugins, null entries included, which onActivityResult
     * searches by name.
     */
    public final ArrayList<OuterPluginContract> outerPlugins = new ArrayList<>();
    /**
     * Name of the action whose result is awaited; if it is null or empty, onActivityResult ignores
     * every result.
     */
    public String selectedPluginName;

    public CbQuickActionPlugin(@NonNull Context context) {
        this(context, null);
    }

    public CbQuickActionPlugin(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CbQuickActionPlugin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context != null) {
            HorizontalScrollView scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            pluginContainer = new LinearLayout(context);
            pluginContainer.setOrientation(LinearLayout.HORIZONTAL);
            // The row is 47 dp tall; at density 2.0 that is (int)(47*2+0.5) = 94 px.
            LinearLayout.LayoutParams linearly = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(context, 47)
            );

            // Padding is 4 dp left, 16 dp right and 2 dp bottom around the chips.
            pluginContainer.setPadding(dpToPx(context, 4), 0, dpToPx(context, 16), dpToPx(context, 2));
            pluginContainer.setLayoutParams(linearly);
            scrollView.addView(pluginContainer);
            this.addView(scrollView);
        }
    }

    @Override
    public int getPluginIcon() {
        return 0;
    }

    @NonNull
    @Override
    public CharSequence getPluginName() {
        return "快捷操作插件栏";
    }

    @Override
    public void setIconView(View iconView) {
        // The bar has no icon of its own, so the base icon view is hidden.
        iconView.setVisibility(View.GONE);
    }

    /**
     * Opening does nothing, because each chip carries its own click listener.
     */
    @Override
    public final void onOpen() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every contract whose name matches receives the result, so two contracts with the same
        // name both get it.
        if (!TextUtils.isEmpty(selectedPluginName)){
            for (OuterPluginContract plugin : outerPlugins) {
                if (plugin != null && selectedPluginName.equals(plugin.getOuterPluginName())) {
                    plugin.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    public final void refreshPlugins(ArrayList<OuterPluginContract> outerPlugins) {
        if (pluginContainer != null) {
            // The old chips are removed first, so repeated calls never stack duplicates.
            pluginContainer.removeAllViews();
            for (OuterPluginContract plugin : outerPlugins) {
                if (plugin != null) {
                    Context context = getContext();
                    LinearLayout pluginView = null;
                    if (context != null) {
                        pluginView = (LinearLayout) View.inflate(context, LayoutIds.sailor_im_pop_quick_action_plugin_item, null);
                        ImageView iconView = (ImageView) pluginView.findViewById(ImViewIdResources.quick_action_item_icon);
                        TextView textView = (TextView) pluginView.findViewById(ImViewIdResources.quick_action_item_text);
                        // An icon id of 0 means no icon: the image view is hidden and only the
                        // text shows.
                        int pluginIcon = plugin.getOuterPluginIcon();
                        if (pluginIcon != 0) {
                            iconView.setImageResource(pluginIcon);
                        } else {
                            iconView.setVisibility(View.GONE);
                        }
                        String pluginName = plugin.getOuterPluginName();
                        // A null or empty name hides the text view, leaving an icon-only chip.
                        if (pluginName != null && !pluginName.isEmpty()) {
                            textView.setText(pluginName);
                            textView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                        pluginView.setOnClickListener(new QuickActionClickListener(this, plugin));
                        // Chips are 36 dp tall and bottom-aligned in the 47 dp row, with a 6 dp
                        // left margin between them.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(context, 36)
                        );
                        params.leftMargin = dpToPx(context, 6);
                        params.gravity = Gravity.BOTTOM;
                        pluginView.setBackground(ContextCompat.getDrawable(context, DrawableIds.sailor_im_quick_action_item_selector));
                        pluginView.setOrientation(LinearLayout.HORIZONTAL);
                        pluginView.setLayoutParams(params);
                        pluginView.setPadding(dpToPx(context, 10), 0, dpToPx(context, 14), 0);
                    }
                    if (pluginView != null) {
                        pluginContainer.addView(pluginView);
                    }
                }
            }
            // Visibility follows the input list rather than the chip count, so a list of only
            // nulls still shows the plugin with no chips.
            setVisibility(outerPlugins.isEmpty() ? GONE : VISIBLE);
            // The list is copied, so later changes to the caller's list do not reach
            // onActivityResult.
            this.outerPlugins.clear();
            this.outerPlugins.addAll(outerPlugins);
        }
    }

    public int getPluginCount() {
        // This counts the chips actually built, which can be fewer than outerPlugins when some
        // entries were null.
        return pluginContainer != null ? pluginContainer.getChildCount() : 0;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 6 dp at density 2.75 gives
        // 16.5+0.5 = 17.
        return (int) (dp * scale + 0.5f);
    }
}
