/*
 * Tests whether one domain can be reached by running the system ping command once, treating exit
 * status 0 as success. It also holds the status bit that NetworkStatusMonitor ORs into its result.
 * The command's output is read only for logging.
 */
package com.meituan.banma.monitor.network;

import com.meituan.banma.monitor.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * ping 类
 */

public class Ping {

    private String domain;
    private int code;

    public Ping(String domain, int code) {
        this.domain = domain;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * ping 执行该域名，返回true为ping通
     * @return ping通返回true，否则返回false
     */
    public boolean ping() {
        String result = null;
        Process pingProcess = null;
        try {

            String ip = domain;
            // Sends one packet (-c 1) with zero payload bytes (-s 0) and quiet output (-q); the
            // domain is appended to the command string as is.
            pingProcess = Runtime.getRuntime().exec("ping -c 1 -s 0 -q " + ip);

            // Blocks until the process ends. An exec failure or an interrupt falls through to
            // return false, and the finally block destroys the process on every path.
            int status = pingProcess.waitFor();
            result = readResult(pingProcess);
            LogUtils.d("Ping", "status=" + status + "\n" + result);

            if (status == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
        } catch (InterruptedException e) {
        } finally {
            if (pingProcess != null) {
                pingProcess.destroy();
            }
        }

        return false;
    }

    private String readResult(Process p) {

        InputStream is = p.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sbf = new StringBuffer();

        String tmp = "";

        char[] buf = new char[1024 * 4];
        int len;
        try {
            // Reads 4096-character chunks until read returns -1 at end of stream; a read error
            // makes the result an empty string.
            while ((len = reader.read(buf)) > 0) {
                sbf.append(buf, 0, len);
            }
            tmp = sbf.toString();
        } catch (IOException e) {
            return "";
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
            }
            try {
                is.close();
            } catch (IOException e) {
            }
        }

        return tmp;
    }
}
