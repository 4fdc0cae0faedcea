/*
 * Holds one target object and offers several unrelated callbacks, each of which casts target to
 * the one type it needs: a HashMap from AspectRatio to a SortedSet of Size, a Func2, a
 * PreCheckFragment or a NaviSafetyManager. A method called on a holder whose target has another
 * type fails with ClassCastException, so an instance serves only the methods that match what its
 * constructor received. The no-argument constructor starts with an empty HashMap for
 * addToAspectRatioSet, getRatios, getRatioSet and clear.
 */
package com.dianping.nvnetwork.tunnel2;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.common.pos.LocateController;
import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.Size;
import com.meituan.passport.oversea.login.fragment.PreCheckFragment;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.pojo.UserProtocol;
import com.meituan.sankuai.map.navi.naviengine.PvaLocationObserver;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.safety.NaviSafetyManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import rx.functions.Action1;
import rx.functions.Func2;

public final class CallbackHolder implements Action1, PvaLocationObserver {
    public final Object target;

    public CallbackHolder() {
        this.target = new HashMap();
    }

    public CallbackHolder(Object target) {
        this.target = target;
    }

    /**
     * Files size under the first existing key whose matches(size) is true, adding it only if it is
     * absent; if no key matches, a new TreeSet holding just size is stored under
     * AspectRatio.of(width, height). For example, with no keys yet, a 1920x1080 size creates a key
     * built from 1920 and 1080. Size must be Comparable for the TreeSet, or add throws
     * ClassCastException.
     */
    public void addToAspectRatioSet(Size size) {
        HashMap ratioToSizes = (HashMap)this.target;
        Iterator iterator = ratioToSizes.keySet().iterator();

        AspectRatio ratio;
        do {
            if (!iterator.hasNext()) {
                SortedSet set = new TreeSet();
                set.add(size);
                int height = size.height;
                ratioToSizes.put(AspectRatio.of(size.width, height), set);
                return;
            }

            ratio = (AspectRatio)iterator.next();
        } while(!ratio.matches(size));

        Set sizes = (SortedSet)ratioToSizes.get(ratio);
        if (!sizes.contains(size)) {
            sizes.add(size);
            return;
        }

    }

    /**
     * Passes args[0] and args[1] in that order to the Func2 target; any other argument count
     * throws IllegalArgumentException before the target is touched.
     */
    public Object invokeFunc2(Object... args) {
        if (args.length != 2) {
            throw new IllegalArgumentException("Func2 expecting 2 arguments.");
        } else {
            Object first = args[0];
            Object second = args[1];
            return ((Func2)this.target).call(first, second);
        }
    }

    public void clear() {
        ((HashMap)this.target).clear();
    }

    /**
     * Error callback of the smart-routing ping timer. That tunnel (and PingScheduleStarter, the
     * only place that creates this kind) is not in the tree, so the kind is cut.
     */
    @Override
    public void call(Object throwable) {
        throw new UnsupportedOperationException("smart-routing ping callback is not available");
    }

    public void showUserProtocol(UserProtocol userProtocol) {
        AnalyticsReporter reporter = AnalyticsReporter.getInstance();
        FragmentActivity activity = ((PreCheckFragment)this.target).getActivity();
        String protocol = userProtocol.protocol;
        reporter.getClass();
        AnalyticsReporter.trackButtonClick(activity, protocol);
    }

    public void onPvaLocation(LocationInfo locationInfo) {
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager onPvaLocation() called with: locationInfo = [" + locationInfo + "]");
        // The location is forwarded only while the manager's locateController is non-null;
        // otherwise it is only logged.
        LocateController controller = ((NaviSafetyManager)this.target).locateController;
        if (controller != null) {
            controller.onLocation(locationInfo, 2, 1);
        }

    }

    public Set getRatios() {
        // Returns the map's live key view, so later additions or clear() show through it.
        return ((HashMap)this.target).keySet();
    }

    /**
     * Null when no sizes were filed under ratio.
     */
    public SortedSet getRatioSet(AspectRatio ratio) {
        return (SortedSet)((HashMap)this.target).get(ratio);
    }
}
