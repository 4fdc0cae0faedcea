/*
 * Holds one model's required features and operators and derives the minimum App version needed to
 * deploy it. queryDeployCondition posts the operator names and feature keys to two search
 * endpoints and merges the replies. It stores the returned OpDetail and FeatureDetail lists in
 * this object's fields, then emits the highest supportVersion across both, once. Subscribing again
 * repeats both requests and overwrites opDetails, featureDetails and deployAppVersion, so
 * concurrent subscriptions share those fields.
 */
package com.meituan.banma.matrix.verify.bean;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.meituan.banma.matrix.base.net.RetrofitService;
import com.meituan.banma.matrix.verify.VerifyConst;
import com.meituan.banma.matrix.verify.api.AccessTaskApi;
import com.meituan.banma.matrix.verify.util.AccessTaskUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Emitter;
import rx.Subscriber;
import rx.functions.Action1;

public class ModelDetail {
    public Set<String> features = new HashSet<>();
    public Set<String> ops = new HashSet<>();
    public Set<String> cacheFeatures = new HashSet<>();
    public String deployOsVersion = "";
    public String deployAppVersion = "";
    public Set<String> reportEvent = new HashSet<>();
    public Set<String> reportLinkType = new HashSet<>();
    public boolean realTime;
    public int timer;
    public int interval;

    /**
     * These start empty and are replaced wholesale by the server lists; an empty or non-list reply
     * leaves the previous contents in place.
     */
    public List<FeatureDetail> featureDetails = new ArrayList<>();
    public List<OpDetail> opDetails = new ArrayList<>();

    /**
     * Nothing is requested until subscription. The observable emits one version string and
     * completes, forwards any request error, and fails with a TimeoutException if no value arrives
     * within 30 seconds.
     */
    public Observable<String> queryDeployCondition() {
        return Observable.create(new Action1<Emitter<String>>() {
            @Override
            public void call(Emitter<String> deployCondition) {
                String opUrl = VerifyConst.getMatrixCloudBaseUrl() + "operator/search";
                String featureUrl = VerifyConst.getMatrixCloudBaseUrl() + "appfeature/search";
                AccessTaskApi gatewayApi = RetrofitService.getInstance().createApiService(AccessTaskApi.class);
                // Names are joined with commas in HashSet iteration order, so their order is
                // unspecified; an empty set posts an empty string.
                Observable<BaseBanmaResponse<ArrayList<OpDetail>>> opDetailAPI = gatewayApi.queryOpDetail(opUrl, TextUtils.join(",", ops));
                Observable<BaseBanmaResponse<ArrayList<FeatureDetail>>> featureDetailAPI = gatewayApi.queryFeatureDetail(featureUrl, TextUtils.join(",", features));

                Observable.merge(opDetailAPI, featureDetailAPI).subscribe(new Subscriber<BaseBanmaResponse>() {
                    @Override
                    public void onCompleted() {
                        // 取算子与特征所需版本中较高者作为部署所需的 App 版本
                        Collections.sort(opDetails);
                        Collections.sort(featureDetails);
                        // Both lists sort descending, so index 0 holds each list's highest
                        // supportVersion.
                        // On a tie or a lower operator version, the feature version is used.
                        if (featureDetails.isEmpty() || (!opDetails.isEmpty()
                                && AccessTaskUtil.compareVersions(opDetails.get(0).supportVersion, featureDetails.get(0).supportVersion) > 0)) {
                            // Example: an operator top of "7.3.0" against a feature top of "6.2.0"
                            // compares positive, so "7.3.0" is used; with both lists empty the
                            // result is the empty string.
                            deployAppVersion = opDetails.isEmpty() ? "" : opDetails.get(0).supportVersion;
                        } else {
                            deployAppVersion = featureDetails.get(0).supportVersion;
                        }
                        deployCondition.onNext(deployAppVersion);
                        deployCondition.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        deployCondition.onError(e);
                    }

                    @Override
                    public void onNext(BaseBanmaResponse response) {
                        Object object = response.data;
                        // Both responses arrive here and are told apart by the type of their first
                        // element. Data that is not a non-empty list is ignored.
                        if (object instanceof ArrayList && !((ArrayList) object).isEmpty()) {
                            ArrayList data = (ArrayList) object;
                            if (data.get(0) instanceof OpDetail) {
                                // Replaces the field with the response list itself; the unchecked
                                // cast relies on the first element's type.
                                opDetails = (ArrayList<OpDetail>) data;

                            } else if (data.get(0) instanceof FeatureDetail) {
                                featureDetails = (ArrayList<FeatureDetail>) data;
                                // Each feature's supportVersion is recomputed from its
                                // supportSystems before the lists are sorted in onCompleted.
                                for (FeatureDetail detail : (ArrayList<FeatureDetail>) data) {
                                    detail.initSupportVersion();
                                }
                            }
                        }

                    }

                });

            }
        }, Emitter.BackpressureMode.BUFFER).timeout(30, TimeUnit.SECONDS);
    }
}
