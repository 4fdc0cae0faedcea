/*
 * Loads IMRNConfigProvider services through ServiceLoader and indexes them by business name. It
 * also collects each provider's business React packages per business and its global packages in
 * one shared list. The lookups then merge metrics tags from every provider of a business, or
 * choose React packages for a business and key. Nothing is found until loadProviders has run after
 * ServiceLoader initializes. All methods synchronize on the class, so loading and lookups do not
 * interleave.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ProviderRegistry {
    /**
     * Providers for each business, in load order.
     */
    public static final HashMap<String, List<IMRNConfigProvider>> providersByBiz = new HashMap<>();
    /**
     * Business React packages for each business, appended provider by provider.
     */
    public static final HashMap<String, List<ReactPackage>> reactPackagesByBiz = new HashMap<>();
    public static final ArrayList<ReactPackage> globalReactPackages = new ArrayList<>();
    /**
     * Service names still to load. It stays null until the first loadProviders call after
     * ServiceLoader initializes, and a name is removed once its provider has loaded.
     */
    public static Map<String, String> pendingProviders;

    /**
     * The name must split on "_" into exactly three parts, so "mrn_food_home" gives business
     * "food" and key "home", while "mrn_food" or "a_b_c_d" gives null.
     */
    public static synchronized HashMap getBizMetricsTags(String name) {
        String[] split;
        if (TextUtils.isEmpty(name) || (split = name.split("_")) == null || split.length != 3) {
            return null;
        }
        return getBizMetricsTagsByKey(split[1], split[2]);
    }

    /**
     * Merges tags from every provider of the business with putAll, so for a repeated tag name the
     * later provider wins. Returns null for empty arguments or an unknown business, and an empty
     * map when no provider returns tags.
     */
    public static synchronized HashMap getBizMetricsTagsByKey(String biz, String key) {
        List list;
        if (providersByBiz != null && !TextUtils.isEmpty(biz) && !TextUtils.isEmpty(key) && (list = providersByBiz.get(biz)) != null && list.size() > 0) {
            HashMap hashMap = new HashMap();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                IMRNConfigProvider iMRNConfigProvider = (IMRNConfigProvider) it.next();
                if (iMRNConfigProvider != null) {
                    Map<String, String> businessMetricsTag = iMRNConfigProvider.getBusinessMetricsTag(key);
                    if (businessMetricsTag != null) {
                        hashMap.putAll(businessMetricsTag);
                    }
                }
            }
            return hashMap;
        }
        return null;
    }

    /**
     * Returns null when biz or key is empty, when the business has no providers, or when no
     * provider lists package keys. Otherwise it returns a new list, which may be empty.
     */
    public static synchronized ArrayList getReactPackages(String biz, String key) {
        if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(key)) {
            List<IMRNConfigProvider> list = providersByBiz.get(biz);
            if (list != null && list.size() > 0) {
                ArrayList<ReactPackageKey> arrayList2 = null;
                for (IMRNConfigProvider iMRNConfigProvider : list) {
                    // Package keys from all providers of the business are gathered before any
                    // selection.
                    List<ReactPackageKey> reactPackageKeyList = iMRNConfigProvider.getReactPackageKeyList(key);
                    if (reactPackageKeyList != null) {
                        if (arrayList2 == null) {
                            arrayList2 = new ArrayList<>();
                        }
                        arrayList2.addAll(reactPackageKeyList);
                    }
                }
                if (arrayList2 != null && arrayList2.size() > 0) {
                    HashSet hashSet2 = new HashSet();
                    HashMap hashMap2 = new HashMap();
                    for (ReactPackageKey packageKey : arrayList2) {
                        // Keys in hashSet2 select every business package. Keys collected in
                        // hashMap2 select only named packages that match their listed names.
                        if (TextUtils.isEmpty((String) null)) {
                            hashSet2.add(packageKey.key);
                        } else {
                            ArrayList arrayList3 = hashMap2.containsKey(packageKey.key) ? (ArrayList) hashMap2.get(packageKey.key) : new ArrayList();
                            hashMap2.put(packageKey.key, arrayList3);
                            arrayList3.add(null);
                        }
                    }
                    ArrayList arrayList4 = new ArrayList();
                    Iterator it2 = hashSet2.iterator();
                    while (it2.hasNext()) {
                        // A key already in hashSet2 pulls in every package, so its named list
                        // would add nothing and is dropped.
                        hashMap2.remove((String) it2.next());
                    }
                    // If any key asks for the full set, the whole per-business list is copied in
                    // first.
                    if (!hashSet2.isEmpty()) {
                        List<ReactPackage> list2 = reactPackagesByBiz.get(biz);
                        if (list2 != null) {
                            arrayList4.addAll(list2);
                        }
                    }
                    // For each remaining key, adds each NamedReactPackage whose name equals one of
                    // that key's names. The break stops after the first match, so a package is
                    // added at most once per key.
                    for (Map.Entry entry : (Set<Map.Entry>) hashMap2.entrySet()) {
                        List<ReactPackage> list3 = reactPackagesByBiz.get(biz);
                        if (list3 != null) {
                            for (ReactPackage next : list3) {
                                if (next instanceof NamedReactPackage) {
                                    NamedReactPackage namedPackage = (NamedReactPackage) next;
                                    for (Object name : (List) entry.getValue()) {
                                        if (TextUtils.equals((String) name, namedPackage.getName())) {
                                            arrayList4.add(next);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return arrayList4;
                }
            }
        }
        return null;
    }

    /**
     * Returns the shared field itself, so callers see packages added by later loadProviders calls.
     */
    public static synchronized ArrayList getGlobalReactPackages() {
        return globalReactPackages;
    }

    /**
     * Fetches the service map for the provider interface only once. If none exists, an empty map
     * is stored, and every later call then returns at the size check.
     */
    public static synchronized void loadProviders() {
        List<IMRNConfigProvider> list;
        if (!ServiceLoader.isInitialized()) {
            return;
        }
        if (pendingProviders == null && (pendingProviders = (Map<String, String>) ServiceLoader.getServiceMaps().get(IMRNConfigProvider.class.getName())) == null) {
            pendingProviders = new HashMap();
        }
        if (pendingProviders.size() <= 0) {
            return;
        }
        HashSet hashSet = new HashSet();
        // Only the first implementation of each service name is used. A name with no
        // implementation stays pending and is tried again on the next call.
        for (Map.Entry<String, String> entry : pendingProviders.entrySet()) {
            List loadAll = ServiceLoader.loadAll(IMRNConfigProvider.class, entry.getKey());
            if (loadAll != null && loadAll.size() > 0) {
                IMRNConfigProvider iMRNConfigProvider = (IMRNConfigProvider) loadAll.get(0);
                String bizName = iMRNConfigProvider.getBizName();
                HashMap<String, List<IMRNConfigProvider>> hashMap = providersByBiz;
                if (hashMap.containsKey(bizName)) {
                    list = hashMap.get(bizName);
                } else {
                    ArrayList arrayList = new ArrayList();
                    hashMap.put(bizName, arrayList);
                    list = arrayList;
                }
                list.add(iMRNConfigProvider);
                HashMap<String, List<ReactPackage>> hashMap2 = reactPackagesByBiz;
                // Makes sure the business has a package list even when the provider returns none.
                List<ReactPackage> arrayList2 = hashMap2.containsKey(bizName) ? hashMap2.get(bizName) : new ArrayList<>();
                hashMap2.put(bizName, arrayList2);
                List<ReactPackage> businessReactPackage = iMRNConfigProvider.getBusinessReactPackage();
                if (businessReactPackage != null) {
                    arrayList2.addAll(businessReactPackage);
                }
                if (iMRNConfigProvider.getGlobalReactPackage() != null) {
                    globalReactPackages.addAll(iMRNConfigProvider.getGlobalReactPackage());
                }
                hashSet.add(entry.getKey());
            }
        }
        // Names are removed after the loop because removing them while iterating entrySet would
        // throw ConcurrentModificationException.
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            pendingProviders.remove((String) it.next());
        }
    }
}
