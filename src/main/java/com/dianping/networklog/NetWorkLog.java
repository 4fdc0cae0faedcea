/*
 * Deprecated wrappers that forward to Logan. The one-argument w writes as SHARK_LOG, the timed w
 * writes with cmd INNER_LOG and no tags, and send goes through Logan.s. Both time methods return
 * DateUtils.currentTime().
 */
package com.dianping.networklog;

import com.dianping.networklog.util.DateUtils;

@Deprecated
public class NetWorkLog {

    /**
     * @Deprecated {@link Logan#w(String, int)}
     */
    @Deprecated
    public static void w(final String content){
        Logan.w(content, Logan.SHARK_LOG);
    }

    /**
     * @Deprecated {@link Logan#w(String, int, int, String[], long, long)}
     */
    @Deprecated
    public static void w(final String content,final int type,long startTime,long endTime){
        Logan.w(content, type, Logan.INNER_LOG, null,startTime,endTime);
    }

    @Deprecated
    public static long generateLocalTime(){
        return DateUtils.currentTime();
    }

    @Deprecated
    public static long generateTime(){
        return DateUtils.currentTime();
    }

    /**
     * @Deprecated {@link Logan#s(String[], String)}
     */
    @Deprecated
    public static void send(String file, String date, String strategy){
        Logan.s(new String[]{file}, "");
    }
}
