/*
 * Routes messages between MTWebView and the Chromium side through a reflected bridge.
 * sendToChromium looks up the bridge class lazily in the WebView class loader and calls its
 * commandFromJava method. handleReport receives incoming messages and dispatches them by module to
 * reporters, logging, one-shot callbacks or channel verification. On a mojo connect, verifyChannel
 * sends a numbered verify message. A delayed task then checks whether Chromium echoed that id into
 * verifiedChannels and reports status 0 if it did not.
 */
package com.meituan.mtwebkit.internal.channel;

import androidx.annotation.NonNull;
import androidx.camera.core.StringConcatSteps;

import com.meituan.mtwebkit.MTValueCallback;
import com.meituan.mtwebkit.MTWebView;
import com.meituan.mtwebkit.internal.MTWebViewFeatureList;
import com.meituan.mtwebkit.internal.Logger;
import com.meituan.mtwebkit.internal.ReflectHelper;
import com.meituan.mtwebkit.internal.reporter.ChannelStatusReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * MessageChannel管理类
 */
public final class MessageChannelManager {

    /**
     * Keyed by the channel id that handleReport builds from module and action. Each callback is
     * invoked at most once and is removed when a matching message arrives.
     */
    public static final ConcurrentHashMap<String, MTValueCallback<String>> callbacks = new ConcurrentHashMap<>();
    //等待mojo连通后再发出的请求
    public static final LinkedList pendingConnections = new LinkedList();
    /**
     * Guards iteration and clearing of pendingConnections.
     */
    public static final Object connectLock = new Object();
    public static volatile ReflectHelper chromiumBridge;
    public static volatile boolean bridgeInitialized = false;
    /**
     * Read and incremented only under verifyLock, so successive verify ids are distinct, such as
     * "channel verify0" followed by "channel verify1".
     */
    public static int verifyCounter = 0;
    //自动化渠道验测
    public static volatile ArrayList verifiedChannels = new ArrayList();
    private static final String channelVerify = "channelVerify";
    private static final Object verifyLock = new Object();

    public static void verifyChannel() throws ExecutionException, InterruptedException {
        // The check and its report run only when the remote feature switch is on.
        if (!MTWebViewFeatureList.checkRemoteIfSupport("feature_mtwebview_message_channel_report")) {
            return;
        }
        //发送验证消息到Chromium，10秒内未收到回执则上报
        final String verifyId;
        synchronized (verifyLock) {
            verifyId = "channel verify" + verifyCounter++;
        }
        sendToChromium(channelVerify, verifyId);
        // Each call obtains a new single-thread scheduled executor for its one delayed check.
        com.sankuai.android.jarvis.Jarvis.newSingleThreadScheduledExecutor("MessageChannelManager").schedule(new Runnable() {
            @Override
            public void run() {
                boolean verified;
                synchronized (verifyLock) {
                    // remove returns true only if the echo for this id was recorded before the
                    // deadline. Removing it also keeps the list from growing.
                    verified = verifiedChannels.remove(verifyId);
                }
                if (!verified) {
                    ChannelStatusReporter.report("MTWebViewChannelStatusReport", "0");
                }
            }
        }, 10 * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * MTWebView发出一个请求
     *
     * @param function 请求的接口
     * @param data     请求的数据
     */
    public static void sendToChromium(@NonNull String function, String data) {
        try {
            // The flag is raised only after a successful lookup, so a failed lookup is retried
            // on the next call.
            if (!bridgeInitialized) {
                synchronized (MessageChannelManager.class) {
                    if (!bridgeInitialized) {
                        chromiumBridge = ReflectHelper.forClass(MTWebView.getWebViewClassLoader(),
                                "com.meituan.mtwebview.chromium.reporter.MTWebKitMessageChannelBridge");
                        // When the lookup returns null, the flag stays false and the invoke below
                        // throws on null. The throw lands in the catch and reports status 1.
                        bridgeInitialized = chromiumBridge != null;
                    }
                }
            }
            Logger.d("MessageChannelManager" , "mtwebkitToChromiumChannel 开始调用");
            chromiumBridge.invoke("commandFromJava",
                    ReflectHelper.param(String.class, function),
                    ReflectHelper.param(String.class, data));
        } catch (Throwable throwable) {
            Logger.d("MessageChannelManager" , "mtwebkitToChromiumChannel 调用失败");
            // Any failure, whether in the lookup or the invoke, is reported as status 1 and not
            // rethrown.
            ChannelStatusReporter.report("MTWebViewChannelStatusReport", "1");
        }
    }

    /**
     * 处理来自Chromium的消息
     *
     * @param module 模块
     * @param action 交互方式
     * @param data   数据
     */
    public static void handleReport(String module, String action, String data) {
        Logger.d("MessageChannelManager" , "Report: " + module + " " + action + " " + data);
        if ("mojoConnect".equals(module)) {
            //mojo模块需要验证Channel
            if ("connect".equals(action)) {
                //收到mojo建立连通的消息，验Channel
                try {
                    // Verification errors are swallowed so that the pending connections below are
                    // still flushed.
                    verifyChannel();
                } catch (Exception e) {
                }
                synchronized (connectLock) {
                    //遍历每一个还没处理的请求，执行发起请求，并从链表中删除（处理过的请求则不处理了）
                    Iterator connectIter = pendingConnections.iterator();
                    while (connectIter.hasNext()) {
                        PendingMojoConnection pendingMojoConnection = (PendingMojoConnection) connectIter.next();
                        // 待处理请求不携带接口和数据，按空请求发出
                        Logger.d("MessageChannelManager" , "onMojoConnect " + null + " " + null);
                        sendToChromium(null, null);
                    }
                    // Emptying the list after the loop means each pending entry is sent once for
                    // each connect.
                    pendingConnections.clear();
                }
            } else if ("disconnect".equals(action)) {
                //mojo联通有中断的情况
                ChannelStatusReporter.report("MTWebViewChannelStatusReport", "4");
            }
        } else if ("mtwebviewTest".equals(module) || "netTraffic".equals(module)) {
            String channelId = StringConcatSteps.concat(module, action);
            Iterator callbackIter = callbacks.entrySet().iterator();
            while (callbackIter.hasNext()) {
                Map.Entry<String, MTValueCallback<String>> callbackEntry = (Map.Entry) callbackIter.next();
                // Only the first callback whose key equals the channel id fires. Because it is
                // then removed, a later message on the same channel finds nothing until another
                // callback is registered.
                if (channelId != null && channelId.equals(callbackEntry.getKey())) {
                    callbackEntry.getValue().onReceiveValue(data);
                    Logger.d("MessageChannelManager", "removeFromChannelCallBack: " + channelId);
                    callbacks.remove(channelId);
                    break;
                }
            }
        } else if ("babel".equals(module)) {
            ChannelStatusReporter.reportBabel(action, data);
        } else if ("logan".equals(module)) {
            Logger.d(action, data);
        } else if ("channelReport".equals(module)) {
            // A verify echo carries the verify id in data, which is the value the delayed check in
            // verifyChannel looks for.
            if (action.equals(channelVerify)) {
                synchronized (verifyLock) {
                    verifiedChannels.add(data);
                }
            } else {
                ChannelStatusReporter.report(action, data);
            }
        } else if ("netTrafficReport".equals(module)) {
            ChannelStatusReporter.reportNetTraffic(action, data);
        } else if ("hyperPluginReport".equals(module)) {
            ChannelStatusReporter.reportHyperPlugin(action, data);
        }
    }

    public static final class PendingMojoConnection {
    }

}
