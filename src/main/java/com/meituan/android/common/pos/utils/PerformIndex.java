/*
 * Collects timings for a locate session and reports them once as JSON. A lazily created singleton
 * keeps the first start, first located and first fusion times from System.currentTimeMillis, plus
 * an engine performance string. triggerReport schedules doReport 5 seconds later on
 * FakeMainThreadHandler. doReport merges the three times into the JSON found in that string and
 * sends it through BabelReporter.reportLog.
 */
package com.meituan.android.common.pos.utils;

import android.text.TextUtils;

import com.meituan.uploadfile.utils.BabelReporter;
import com.meituan.uploadfile.utils.FakeMainThreadHandler;

import org.json.JSONObject;

public class PerformIndex {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static PerformIndex _instance = null;

    private String sLocationEnginePerform = null;
    /**
     * Each of the three times uses 0 to mean "not recorded". The record methods write only while
     * the value is 0, so the first call wins and later calls are ignored until resetWhenStop
     * clears the start time.
     */
    private long lstartLocateTime = 0L;
    private long lLocateGotTime = 0L;
    private long lGotFusionLocateTime = 0L;
    private boolean isReported = false;

    private final String _start_locate = "start_locate";
    private final String _got_locate = "got_locate";
    private final String _got_fusion = "got_fusion";

    private PerformIndex() {}
    public static PerformIndex getInstance() {
        if (_instance == null) {
            synchronized (PerformIndex.class) {
                if (_instance == null) {
                    _instance = new PerformIndex();
                }
            }
        }
        return _instance;
    }

    public void recordStartLocateTime() {
        if (lstartLocateTime == 0) {
            lstartLocateTime = System.currentTimeMillis();
        }
    }

    public void recordLocateGotTime() {
        if (lLocateGotTime == 0) {
            lLocateGotTime = System.currentTimeMillis();
        }
    }

    public void recordFusionLocateTime() {
        if (lGotFusionLocateTime == 0) {
            lGotFusionLocateTime = System.currentTimeMillis();
        }
    }

    /**
     * isReported is set before posting and is never cleared, so only the first call schedules a
     * report. The 5000 ms delay leaves time for the remaining timestamps and the engine data to
     * arrive.
     */
    public void triggerReport() {
        if (isReported) {
            return;
        }
        isReported = true;
        FakeMainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                doReport();
            }
        }, 5000L);
    }

    /**
     * Example: with "abc perform_index_default{"cost":12}", the text after the key, {"cost":12},
     * is parsed. start_locate, got_locate and got_fusion are then added, and any time never
     * recorded is sent as 0. If the data is empty or the key is missing, nothing is sent. A parse
     * failure is caught and nothing is sent.
     */
    private void doReport() {
        if (!TextUtils.isEmpty(sLocationEnginePerform)) {
            try {

                final String key = "perform_index_default";
                int offset = sLocationEnginePerform.indexOf(key);
                if(offset < 0){
                    return;
                }
                String data = sLocationEnginePerform.substring(offset + key.length());
                JSONObject jsonObject = new JSONObject(data);
                jsonObject.put(_start_locate, lstartLocateTime);
                jsonObject.put(_got_locate, lLocateGotTime);
                jsonObject.put(_got_fusion, lGotFusionLocateTime);

                BabelReporter.reportLog(301, "performance", jsonObject.toString());
            }
            catch (Exception e) {
                e.getMessage();
            }

        }
    }

    /**
     * Only the first non-null value is kept. Passing null leaves the field unset, so a later call
     * can still fill it.
     */
    public void setEnginePerformData(String value) {
        if (sLocationEnginePerform == null) {
            sLocationEnginePerform = value;
        }
    }

    public void resetWhenStop() {
        // 如果发送了定位指令long lLocateGotTime没有获得就停止引擎，需要清空startTime，否则会引起时间错乱
        if (lstartLocateTime != 0 && lLocateGotTime == 0) {
            lstartLocateTime = 0;
        }
    }
}
