/*
 * Handles touches for the voice plugin's press-to-talk view. Unless the plugin blocks touches, a
 * finger-down is reported and logged. Touches on pressTalkView are consumed and handed to
 * VoicePlugin.handlePressTalkTouch in a runnable posted through the plugin.
 */
package com.sankuai.xm.imui.common.panel.plugin;

import android.view.MotionEvent;
import android.view.View;

import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.imui.common.report.PluginClickReport;
import com.sankuai.xm.log.Logger2;

public final class VoiceTouchListener implements View.OnTouchListener {
    public final VoicePlugin voicePlugin;

    public VoiceTouchListener(VoicePlugin voicePlugin) {
        this.voicePlugin = voicePlugin;
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        if (voicePlugin.isTouchBlocked()) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            PluginClickReport.reportDefaultClick();
            Logger2.logTagged("session_click", "%s::open::%s", "VoicePlugin", "VoicePlugin_PressTalk");
        }
        if (v == voicePlugin.pressTalkView) {
            // The framework recycles a MotionEvent after dispatch, so a copy is taken for the
            // deferred runnable to read.
            final MotionEvent eventCopy = MotionEvent.obtain(event);
            voicePlugin.post(TraceUtils.wrapRunnable(new Runnable() {
                @Override
                public void run() {
                    VoicePlugin.handlePressTalkTouch(voicePlugin, eventCopy);
                }
            }));
            return true;
        }
        return false;
    }
}
