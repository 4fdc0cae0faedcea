package com.sankuai.xm.imui.common.panel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sankuai.xm.imui.common.panel.plugin.InputEditorPlugin;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The send panel from a layout (getLayoutRes; 0: a bare input box): its plugins report their
 * events here, and its input box takes a hint and inserted text. The chat's activity results go to its plugins.
 */
public class DefaultSendPanelAdapter implements ISendPanelAdapter {
    public View panelView;
    public EditText inputView;
    public InputEditorPlugin inputEditorPlugin;
    /** The panel's plugins, as bind found them. */
    public final List<Plugin> plugins = new ArrayList<>();

    public int getLayoutRes() {
        return 0;
    }

    @Override
    public View createView(Context context, ViewGroup sendPanel) {
        if (getLayoutRes() != 0) {
            panelView = LayoutInflater.from(context).inflate(getLayoutRes(), sendPanel, false);
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.addView(new EditText(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            panelView = bar;
        }
        bind(panelView);
        return panelView;
    }

    /** Finds the input box and hands each plugin this adapter and the panel as its container. */
    public void bind(View view) {
        if (view instanceof Plugin) {
            ((Plugin) view).setPluginEventListener(this);
            plugins.add((Plugin) view);
            if (panelView instanceof ViewGroup) {
                ((Plugin) view).setPanelContainer((ViewGroup) panelView);
            }
            if (view instanceof InputEditorPlugin && inputEditorPlugin == null) {
                inputEditorPlugin = (InputEditorPlugin) view;
                inputView = inputEditorPlugin.getEditText();
            }
        } else if (view instanceof EditText && inputView == null) {
            inputView = (EditText) view;
        }
        if (view instanceof ViewGroup && !(view instanceof Plugin)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }

    public InputEditorPlugin getInputEditorPlugin() {
        return inputEditorPlugin;
    }

    public void setInputTip(String tip) {
        if (inputView != null) {
            inputView.setHint(tip);
        }
    }

    /** Inserts the text at the cursor of the input box. */
    public void insertText(String text) {
        if (inputView == null || text == null) {
            return;
        }
        Editable editable = inputView.getText();
        int start = Math.max(inputView.getSelectionStart(), 0);
        editable.insert(start, text);
    }

    public String getInputText() {
        return inputView == null ? "" : inputView.getText().toString();
    }

    /** An activity result of the chat (a plugin started the activity): each plugin takes what is its own. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Plugin plugin : new ArrayList<>(plugins)) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onPluginEvent(Plugin plugin, int type, Object param) {
        return false;
    }

    @Override
    public void destroy() {
        panelView = null;
        inputView = null;
        inputEditorPlugin = null;
        plugins.clear();
    }
}
