package com.meituan.ai.speech.fusetts.log;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.upgrade.report.UpgradeReporter;

import java.util.HashMap;

/**
 * Runnable whose payload's runtime class must match the branch chosen by type, or the cast fails.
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
            
            // Every type other than 0 treats the payload as an UpgradeManager.
            default:
                com.facebook.react.common.d.m();
                // 自更新安装结果回传
                UpgradeManager upgradeManager = (UpgradeManager) payload;
                upgradeManager.getClass();
                if (com.facebook.react.common.d.b_3) {
                    // Parse errors and other exceptions inside this block are swallowed, so they
                    // never escape run().
                    try {
                        String installInfo = upgradeManager.getStorage().getString("key_last_install_info", "");
                        if (!TextUtils.isEmpty(installInfo)) {
                            // format: newVersionCode-installTime-originVersionCode-storeUpgrade
                            String[] tokens = installInfo.split("-");
                            // Records with any other token count are ignored and left in storage.
                            if (tokens.length == 4) {
                                long newVersionCode = Long.parseLong(tokens[0]);
                                long installTime = Long.parseLong(tokens[1]);
                                long originVersionCode = Long.parseLong(tokens[2]);
                                String storeUpgrade = tokens[3];
                                
                                // True when the install time is at most one hour (3,600,000 ms)
                                // before now.
                                boolean withinOneHour = System.currentTimeMillis() - installTime <= 3600000L;
                                
                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("originVersionCode", originVersionCode);
                                hashMap.put("storeUpgrade", storeUpgrade);
                                
                                long packageVersionCode = upgradeManager.versionCode;
                                int installResult;
                                // Result codes: 4 when still on the origin version, 0 or 1 when on
                                // the new version within or after an hour, 2 or 3 when on another
                                // version within or after an hour.
                                if (packageVersionCode == originVersionCode) {
                                    installResult = 4;
                                } else if (packageVersionCode == newVersionCode) {
                                    installResult = withinOneHour ? 0 : 1;
                                } else {
                                    installResult = withinOneHour ? 2 : 3;
                                }
                                
                                hashMap.put("result", installResult);
                                
                                UpgradeReporter reporter = UpgradeReporter.getInstance();
                                Long valueOne = 1L;
                                reporter.getClass();
                                UpgradeReporter.report("DDUpdateRealInstall", valueOne, hashMap);
                                // The record is removed only after report returns, so a record
                                // that fails to parse stays stored and is read again next run.
                                upgradeManager.getStorage().remove("key_last_install_info");
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
    
}
