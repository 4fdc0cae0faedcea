/*
 * Builds one config item per region from a bean's private and common configs, then narrows each
 * item's per-platform host lists to a single host chosen by an A/B bucket. mergeRegionConfigs must
 * run first: it replaces the bean's configs with the merged items and stores the bean's active
 * strategy in the shared activeStrategy field. applyPlatformHosts later reads that field to pick
 * the hosts. compareVersions is a separate numeric comparison of dotted version strings.
 */
package com.sankuai.sailor.compass.utils;

import android.text.TextUtils;

import com.sankuai.sailor.compass.model.CompassDataBean;
import com.sankuai.sailor.compass.model.ConfigItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CompassConfigUtil {
    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded.
     */
    public static final class InstanceHolder {
        public static final CompassConfigUtil INSTANCE = new CompassConfigUtil();
    }

    /**
     * Compares segment by segment as integers and pads the shorter string with zeros, so "1.2"
     * equals "1.2.0" and "1.10" beats "1.9". A null first argument counts as smaller, even when
     * both are null. A non-numeric segment makes parseInt throw NumberFormatException.
     */
    public static int compareVersions(String term1, String term2) {
        if (term1 == null){
            return -1;
        }else if (term2 == null){
            return 1;
        }
        String[] arr1 = term1.split("\\.");
        String[] arr2 = term2.split("\\.");
        int maxLen = Math.max(arr1.length, arr2.length);
        for (int i = 0; i < maxLen; i++) {
            int value1 = (i < arr1.length) ? Integer.parseInt(arr1[i]) : 0;
            int value2 = (i < arr2.length) ? Integer.parseInt(arr2[i]) : 0;
            if (value1 < value2) {
                return -1;
            } else if (value1 > value2) {
                return 1;
            }
        }

        return 0;
    }
    //用户维度平台host
    public final void applyPlatformHosts(
        CompassDataBean compassDataBean,
        String bucketKey
    ){
        // Replaces each item's platformHosts map, which maps a platform to a host list, with a map
        // from each platform to one chosen host entry.
        for (ConfigItem item : compassDataBean.getConfigs()) {
            Map<String, Object> platformHosts = (Map<String, Object>) item.getBizConfig().get("platformHosts");
            Map<String, Object> gotPlatformsHosts = new HashMap<>();
            for (String platform : platformHosts.keySet()) {
                List<Map<String, String>> hosts = (List<Map<String, String>>) platformHosts.get(platform);

                //取Region的第一个
                String region = item.getRegions().get(0);
                // Index 0, the first host, is used when bucketKey, region or platform is empty, or
                // when no strategy matches.
                int index = 0;
                if (!TextUtils.isEmpty(bucketKey) && !TextUtils.isEmpty(region) && !TextUtils.isEmpty(platform)){
                    //取出AB策略
                    List<Map<String, Map<String, Integer>>> strategies = activeStrategy.get(platform);
                    Map<String, Integer> bucket2Host = null;
                    if (strategies != null){
                        // A strategy keyed "Default" is the fallback; the next loop overrides it
                        // with the first strategy that has an entry for this region.
                        for (Map<String, Map<String, Integer>> strategy : strategies){
                            bucket2Host = strategy.get("Default");
                            if (bucket2Host != null) break;
                        }
                        for (Map<String, Map<String, Integer>> strategy : strategies){
                            if (strategy.get(region) != null) {
                                bucket2Host = strategy.get(region);
                                break;
                            }
                        }
                        //匹配到策略
                        if (bucket2Host != null){
                            // Bucket keys act as upper bounds: the smallest key not below the
                            // user's bucket wins, and its value is the host index. For example,
                            // with keys "3000" and "10000", bucket 2500 picks 3000 and bucket 5000
                            // picks 10000.
                            int bucket = CompassUtils.getHashBucket(bucketKey);
                            //匹配AB策略
                            int matchBucket = 10000;
                            for (String key : bucket2Host.keySet()){
                                int bb = Integer.parseInt(key);
                                if (bb < bucket){
                                    continue;
                                }
                                matchBucket = Math.min(matchBucket, bb);
                            }
                            index = bucket2Host.get(String.valueOf(matchBucket));
                        }
                    }
                }

                // An index past the end of the list falls back to the first host.
                if (index < hosts.size()){
                    gotPlatformsHosts.put(platform, hosts.get(index));
                }else {
                    gotPlatformsHosts.put(platform, hosts.get(0));
                }
            }
            item.getBizConfig().put("platformHosts", gotPlatformsHosts);
        }
    }
    //生成城市化的配置
    public final void mergeRegionConfigs(CompassDataBean compassDataBean){
        // Regions are processed in the order of the bean's region list, taking each entry's
        // "region" value.
        List<String> regions = new ArrayList<>();
        for (Map<String, String> regionItem : compassDataBean.getRegions()){
            regions.add(regionItem.get("region"));
        }
        final List<ConfigItem> configs = new ArrayList<>();
        for (String region : regions) {
            //查询私有配置
            ConfigItem privateConfig = null;
            // Only the first private item and the first common item that list the region are used,
            // each through deepCopy.
            for (ConfigItem config : compassDataBean.getPrivateConfig()){
                if (config.getRegions().contains(region)) {
                    privateConfig = config.deepCopy();
                    break;
                }
            }
            //查询公有配置
            ConfigItem commonConfig = null;
            for (ConfigItem config : compassDataBean.getCommonConfig()){
                if (config.getRegions().contains(region)) {
                    commonConfig = config.deepCopy();
                    break;
                }
            }
            // A region covered by neither list gets no item.
            if (privateConfig == null && commonConfig == null){
                continue;
            }
            // When only one side is present, that copy is used as is and keeps its own region
            // list.
            if (privateConfig == null){
                privateConfig = commonConfig;
            }
            else if (commonConfig != null) {
                // The merge starts from the common copy. Private commonConfig entries then
                // override it key by key, and the private platformHosts and feature maps are
                // merged into the common ones rather than replacing them.
                ConfigItem item = new ConfigItem();
                //合并配置，私有有就用私有，私有没有则还用公有的
                item.getRegions().addAll(commonConfig.getRegions());
                item.getCommonConfig().putAll((Map)commonConfig.getCommonConfig());
                item.getBizConfig().putAll((Map)commonConfig.getBizConfig());

                //私有配置为空时，用公有配置
                if (privateConfig.getCommonConfig() != null){
                    item.getCommonConfig().putAll((Map)privateConfig.getCommonConfig());
                }
                if (privateConfig.getBizConfig() != null){
                    if (privateConfig.getBizConfig().get("platformHosts") != null){
                        ((Map<String, Object>)item.getBizConfig().get("platformHosts")).putAll(
                                (Map<String, Object>)privateConfig.getBizConfig().get("platformHosts")
                        );
                    }
                    if (privateConfig.getBizConfig().get("feature") != null){
                        ((Map<String, Object>)item.getBizConfig().get("feature")).putAll(
                                (Map<String, Object>)privateConfig.getBizConfig().get("feature")
                        );
                    }
                    // Narrows the merged item to the current region.
                    item.getRegions().clear();
                    item.getRegions().add(region);
                }

                privateConfig = item;
            }
            configs.add(privateConfig);
        }
        // The bean's configs are replaced in place, so the earlier list is dropped.
        compassDataBean.getConfigs().clear();
        compassDataBean.getConfigs().addAll(configs);
        // Stored for applyPlatformHosts, which must therefore be called after this.
        activeStrategy = compassDataBean.getActiveStrategy();
    }

    /**
     * 生效的ab策略
     */
    public Map<String, List<Map<String, Map<String, Integer>>>> activeStrategy;
}
