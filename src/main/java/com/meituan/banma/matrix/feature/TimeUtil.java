/*
 * Reads the app clock in milliseconds and derives whole seconds from it.
 */
package com.meituan.banma.matrix.feature;

import com.meituan.banma.matrix.base.time.AppClock;

public class TimeUtil {

    /**
     * 当前时间(ms)
     */
    public static long getCurTimeMills(){
        return AppClock.currentTimeMillis();
    }

    public static int getCurTimeSecond(){
        // Integer division drops the remainder, so 12345 ms gives 12.
        int curTime = (int)(getCurTimeMills() / 1000);
        return curTime;
    }

    private int getTimeMillis(int interval){
        long now = getCurTimeMills();
        // interval is in seconds; with 5 the value is 5000 ms before now, returned as an int.
        long lastTime = now - interval * 1000;
        return (int) lastTime;
    }
}
