package com.dianping.nvtunnelkit.ext;

import android.app.Activity;

import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.nvtunnelkit.conn.Connection2;
import com.dianping.nvtunnelkit.kit.manager.ConnectionManager;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.functions.Action1;

/**
 * Rx action run over a list of Connection2; call expects target to hold a ConnectionManager.
 */
public final class RaceIpHandler implements Action1 {
    public Object target;

    public RaceIpHandler() {
    }

    public Object getTarget() {
        WeakReference weakReference = (WeakReference) this.target;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    /**
     * Held weakly so the handler does not keep the activity alive; a null activity clears target.
     */
    public final void setActivity(Activity activity) {
        this.target = activity == null ? null : new WeakReference(activity);
    }

    @Override
    public final void call(Object obj) {
        List<Connection2> list = (List) obj;
        ConnectionManager manager = (ConnectionManager) this.target;
        if (manager.newRaceEnabled && manager.raceEnabled) {
            // The marks are reset only when every IP in the list is already marked for a new race.
            boolean allNeedNewRace = true;
            for (Connection2 connection : list) {
                if (!RaceIpCache.needNewRaceIps.contains(connection.getIp())) {
                    allNeedNewRace = false;
                    break;
                }
            }
            // An empty list leaves this true, so the shared cache is still cleared.
            if (allNeedNewRace) {
                RaceIpCache.needNewRaceIps.clear();
                for (Connection2 connection : list) {
                    connection.setNeedNewRace(false);
                }
                CodelogUtils.logWithTag(manager.getTag(), "remove all ip need new race.");
            }
        }
        // Settings are reapplied to every connection whether or not racing is enabled.
        for (Connection2 connection : list) {
            connection.updateSetting(connection.getConfig().getSetting());
        }
    }

    public RaceIpHandler(int i) {
    }
}
