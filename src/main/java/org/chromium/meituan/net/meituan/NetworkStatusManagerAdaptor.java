/*
 * Passes an integer network status unchanged to native code through the Natives object returned by
 * NetworkStatusManagerAdaptorJni.get().
 */
package org.chromium.meituan.net.meituan;

import org.chromium.meituan.base.annotations.JNINamespace;

@JNINamespace("cronet")
public class NetworkStatusManagerAdaptor {

    public interface Natives {
        void setNetworkStatus(int status);
    }

    public static void setNetworkStatus(int status){
        NetworkStatusManagerAdaptorJni.get().setNetworkStatus(status);
    }
}
