package com.meituan.ai.speech.fusetts.log;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;

import java.util.HashMap;

/**
 * Runnable that reports one TTS event map (type 0) on the statistics channel.
 */
public final class StatsReportTask implements Runnable {
    
    public final int type;
    
    public final Object payload;
    
    public StatsReportTask(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }
    
    @Override
    public final void run() {
        
        switch (type) {
            // Type 0 expects a HashMap<String, Object> payload; any other class throws
            // ClassCastException here.
            case 0:
                Channel channel = Statistics.getChannel("smartassistant");
                // With no channel available the event is dropped without reporting.
                if (channel != null) {
                    HashMap<String, Object> val = (HashMap<String, Object>) payload;
                    channel.writeModelClick("",
                            "b_smartassistant_ai_speech_sdk_tts_callback_event_mc", val,
                            "c_smartassistant_ai_speech_sdk_tts_fuse");
                }
                break;
            
            // The upgrade install-report kind: nothing creates it and its reporter type has no home.
            default:
                throw new UnsupportedOperationException("upgrade install report kind is cut");
        }
    }
    
}
