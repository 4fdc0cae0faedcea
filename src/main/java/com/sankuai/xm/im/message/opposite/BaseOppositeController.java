/*
 * Base for the per-session-type opposite controllers. Each instance registers as a config listener
 * under a category chosen from its session type. register() adds the instance to a shared registry
 * and, once per process, installs a single OppositeDispatcher with the IM client, so that every
 * registered controller receives opposite batches.
 */
package com.sankuai.xm.im.message.opposite;

import androidx.annotation.CallSuper;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.config.ConfigManager;
import com.sankuai.xm.im.message.bean.Message2;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseOppositeController implements ConfigManager.ConfigChangeListener {
    /**
     * Created lazily by register(). It is volatile so the unlocked null check sees a fully
     * published instance.
     */
    public static volatile OppositeDispatcher receiveListener;
    // Registered controllers that the shared dispatcher forwards received opposite messages to.
    public static final Set<BaseOppositeController> instances = Collections.synchronizedSet(new HashSet<BaseOppositeController>(3));

    public BaseOppositeController(int sessionType) {
        String category;
        // Session type 2 maps to groupOpposite and 3 to pubOpposite; any other value, such as 1,
        // falls back to imOpposite.
        if (sessionType == 2) {
            category = "groupOpposite";
        } else if (sessionType == 3) {
            category = "pubOpposite";
        } else {
            category = "imOpposite";
        }
        ConfigManager.registerListener(category, this);
    }

    public abstract void onReceiveOppositeInfo(List<Message2> list, boolean z);

    @CallSuper
    public void register() {
        instances.add(this);
        if (receiveListener != null) {
            return;
        }
        // The second check under the class lock stops two racing register() calls from each
        // creating and adding a dispatcher.
        synchronized (BaseOppositeController.class) {
            if (receiveListener == null) {
                receiveListener = new OppositeDispatcher();
                IMClient.getInstance().addReceiveOppositeListener((short)-1, receiveListener);
            }
        }
    }

}
