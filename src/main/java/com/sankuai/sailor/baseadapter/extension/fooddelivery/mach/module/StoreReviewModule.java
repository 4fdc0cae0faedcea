/*
 * Decides whether to start a Play in-app review, then hands off to ReviewInfoListener, which
 * launches the flow that ReviewFlowCompleteListener records when it ends. The record lives in the
 * sailor_review_config CipStorage under per-user keys and holds the server time and app version
 * code of the last completed flow. requestReview goes ahead only for a logged-in user, with Play
 * Services available and enough whole days since that time.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.horn.HornConfig;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.utils.FirebaseAnalyticsUtil;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class StoreReviewModule extends MPModule{

    private final static String TAG = "StoreReview";

    /**
     * Package-private because ReviewInfoListener launches the flow with it.
     */
    ReviewManager manager;
    CipStorage storageCenter;

    private final static String CHANNEL_REVIEW_CONFIG = "sailor_review_config";

    private final static long ONE_DAY = 24 * 60 * 60 * 1000;

    public StoreReviewModule(MPContext machContext) {
        super(machContext);

        manager = ReviewManagerFactory.create(machContext.getContext());
        storageCenter = CipStorage.getInstance(machContext.getContext(), CHANNEL_REVIEW_CONFIG);
    }

    /**
     * 0 means nothing is recorded for this user, which isSatisfyThreshold treats as eligible.
     */
    private long getRequestedReviewDate() {
        return storageCenter.getLong(getReviewDateKey(), 0L);
    }

    private int getRequestedReviewVersion() {
        return storageCenter.getInteger(getReviewVersionKey(), 0);
    }

    /**
     * Each key appends the user id to a fixed prefix, so every account on the device has its own
     * date and version.
     */
    private String getReviewDateKey() {
        LoginManager.getInstance();
        return "STORE_REVIEW_DATE_".concat(LoginManager.getUserId());
    }
    private String getReviewVersionKey() {
        LoginManager.getInstance();
        return "STORE_REVIEW_VERSION_".concat(LoginManager.getUserId());
    }

    private Boolean isLogin() {
        LoginManager.getInstance();
        return LoginManager.isLoggedIn();
    }

    /**
     * True when the installed version code is higher than the stored one, for example 120 against
     * 115. With nothing stored, the comparison is against 0.
     */
    private Boolean isNewVersion() {
        int curCode = PlatformInfo.getInstance().getVersionCode();
        int lastReviewCode = getRequestedReviewVersion();
        return curCode > lastReviewCode;
    }

    private boolean isSatisfyThreshold() {
        long lastReviewTime = getRequestedReviewDate();
        if (lastReviewTime == 0) {
            // 之前没有请求过评价 直接return true
            return true;
        }
        long nowTime = ServerClock.currentTimeMillis();
        // Integer division rounds down to whole days. For example, 47 hours since the last flow
        // gives 1, so an interval of 2 still blocks the request.
        int diffDay = (int) ((nowTime - lastReviewTime) / ONE_DAY);
        return diffDay >= HornConfig.getInstance().getStoreReviewInterval();
    }

    /**
     * Called from ReviewFlowCompleteListener, so the date and version change when a flow
     * completes, not when one is requested.
     */
    final void setRequestedReviewDate() {
        storageCenter.setLong(ServerClock.currentTimeMillis(), getReviewDateKey());
    }

    final void setRequestedReviewVersion() {
        int versionCode = PlatformInfo.getInstance().getVersionCode();
        storageCenter.setInteger(versionCode, getReviewVersionKey());
    }

    @JSMethod(methodName = "requestReview")
    public void requestReview() {
        Context machContext = getMachContext().getContext();
        boolean islogin = isLogin();
        boolean gmsExist = FirebaseAnalyticsUtil.isPlayServicesAvailable(machContext);
        Boolean isNewVersion = isNewVersion();
        boolean isReachThreshold = isSatisfyThreshold();
        SailorUtils.logWarnFormattedWithTag(TAG,"调用requestReview:{0} {1} {2} {3} {4}",true,gmsExist,islogin,isNewVersion,isReachThreshold);

        if (!islogin || !gmsExist || !isReachThreshold) return;
        ReviewManager reviewManager = manager;
        ReviewInfoListener infoListener = new ReviewInfoListener(this);
        // This call is asynchronous: the method returns before the review UI appears or anything
        // is stored.
        reviewManager.requestReviewFlow().addOnCompleteListener(infoListener);
    }

}
