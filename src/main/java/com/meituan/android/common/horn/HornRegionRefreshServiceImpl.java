/*
 * Records config keys with their IParams sources and, on the first accepted registration,
 * subscribes to compass changes under the tag MTPT.Horn. A change with fromType 1 gathers every
 * registered key's params and hands them to Horn.forceRefresh.
 */
package com.meituan.android.common.horn;

import android.text.TextUtils;

import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class HornRegionRefreshServiceImpl implements HornRegionRefreshService{
    private AtomicBoolean isInited = new AtomicBoolean(false);
    private Map<String,IParams> refreshTypesWithParams = new ConcurrentHashMap<>();

    @Override
    public void addToRegionRefresh(String config, IParams paramsAdapter) {
        // Empty keys and null adapters are ignored, and a repeated key replaces its earlier
        // adapter.
        if(TextUtils.isEmpty(config) || paramsAdapter == null){
            return;
        }
        refreshTypesWithParams.put(config,paramsAdapter);
        // compareAndSet lets only one caller subscribe, so concurrent first registrations add a
        // single callback.
        if(isInited.compareAndSet(false,true)){
            initRegionMonitor();
        }
    }

    private void forceRefresh(){
        //填充套件参数给到更新命令
        HashMap<String, Map<String, Object>> refreshTypesWithParamsMap = new HashMap<>();
        // getParams runs at refresh time, so each refresh sends the adapter's current values, not
        // those present at registration.
        for(Map.Entry<String,IParams> entry : refreshTypesWithParams.entrySet()){
            refreshTypesWithParamsMap.put(
                    entry.getKey(),
                    entry.getValue().getParams()
            );
        }
        Horn.forceRefresh(refreshTypesWithParamsMap,null);
    }

    private void initRegionMonitor() {

        I18nBiz.forTag("MTPT.Horn").addCompassChangeCallback(new I18nManager.CompassChangeCallback() {

            @Override
            public void OnCompassChange(I18nCompassChangeEventParams params) {
                if(params == null){
                    return;
                }

                //变更来源类型为 1 时强制刷新已登记的配置
                if (params.fromType == 1){
                    forceRefresh();
                }

            }
        });
    }

}
