package com.sankuai.xm.imui.common.panel.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;

/**
 * One button of the chat's send panel. It shows its icon (createView), and a tap (onClick) opens
 * or closes its option panel (onCreateView, built on first open) in the panel container the send
 * panel gives it, or in its own parent when there is none.
 */
public class Plugin extends FrameLayout {
    public View iconView;
    public View panelView;
    public ViewGroup panelContainer;
    public boolean panelOpen;
    public boolean defaultFocused;
    public boolean useKeyboardHeight = true;
    public boolean pluginFocusable = true;
    public int options;
    public PluginEventListener eventListener;

    /** Hears the plugins' events (type and its parameter); true when it consumed one. */
    public interface PluginEventListener {
        boolean onPluginEvent(Plugin plugin, int type, Object param);
    }

    public Plugin(Context context) {
        this(context, null);
    }

    public Plugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Plugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (iconView == null) {
            View view = createView(LayoutInflater.from(getContext()), this);
            if (view != null) {
                addView(view);
                view.setOnClickListener(v -> onPluginClick());
                setIconView(view);
            }
        }
        // A default focused plugin (the quick replies) shows its panel open with the send panel.
        if (defaultFocused) {
            post(() -> {
                if (!panelOpen) {
                    openPanel();
                }
            });
        }
    }

    public CharSequence getPluginName() {
        return "";
    }

    /** The icon's drawable (0: none). */
    public int getPluginIcon() {
        return 0;
    }

    /** The button shown in the panel: the plugin's icon. */
    public View createView(LayoutInflater inflater, Plugin parent) {
        ImageView view = new ImageView(getContext());
        if (getPluginIcon() != 0) {
            view.setImageResource(getPluginIcon());
        }
        return view;
    }

    /** The option panel that a tap opens (null: the plugin has none). */
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconResource(int resId) {
        if (iconView instanceof ImageView) {
            ((ImageView) iconView).setImageResource(resId);
        }
    }

    public void rotateIcon() {
    }

    /** Whether a tap takes the focus to the plugin's panel (the send button takes none). */
    public void setPluginFocusable(boolean pluginFocusable) {
        this.pluginFocusable = pluginFocusable;
        setFocusable(pluginFocusable);
    }

    /** The send panel the plugin is in (null outside one). */
    public DefaultSendPanelAdapter getSendPanel() {
        return eventListener instanceof DefaultSendPanelAdapter ? (DefaultSendPanelAdapter) eventListener : null;
    }

    public void setDefaultFocused(boolean defaultFocused) {
        this.defaultFocused = defaultFocused;
    }

    public void setUseKeyboardHeight(boolean useKeyboardHeight) {
        this.useKeyboardHeight = useKeyboardHeight;
    }

    public void setPanelContainer(ViewGroup panelContainer) {
        this.panelContainer = panelContainer;
    }

    public void setPluginEventListener(PluginEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** Tells the send panel of an event of this plugin. */
    public boolean sendEvent(int type, Object param) {
        return eventListener != null && eventListener.onPluginEvent(this, type, param);
    }

    /** A click on the plugin's icon: opens or closes its panel. */
    public void onClick() {
        if (pluginFocusable) {
            togglePanel();
        }
    }

    /**
     * A tap on the plugin, from its icon or from a quick action outside the send panel (OuterPlugin): the plugin's
     * click by default; a plugin with an action of its own overrides it.
     */
    public void onPluginClick() {
        onClick();
    }

    /** Whether the given option bit is set on this plugin (262144: the host shows permission alerts itself). */
    public boolean hasOption(int option) {
        return (options & option) != 0;
    }

    public void togglePanel() {
        if (panelOpen) {
            closePanel();
        } else {
            openPanel();
        }
    }

    public void openPanel() {
        ViewGroup container = panelContainer != null ? panelContainer : (ViewGroup) getParent();
        if (panelView == null && container != null) {
            panelView = onCreateView(LayoutInflater.from(getContext()), container);
            if (panelView != null && panelView.getParent() == null) {
                container.addView(panelView);
            }
        }
        if (panelView == null) {
            // A plugin with no panel acts when it is opened (the location plugin opens its page).
            onOpen();
            return;
        }
        panelView.setVisibility(VISIBLE);
        panelOpen = true;
        onOpen();
        onPluginOpened();
    }

    public void closePanel() {
        if (panelView != null) {
            panelView.setVisibility(GONE);
        }
        panelOpen = false;
    }

    public void onOpen() {
    }

    public void onPluginOpened() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Frees what the plugin holds when the send panel goes. */
    public void release() {
    }

    /** The activity the plugin is shown in (null outside one). */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
