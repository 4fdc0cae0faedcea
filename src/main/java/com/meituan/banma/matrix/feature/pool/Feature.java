/*
 * Keeps a time-ordered history of values for one feature key and returns slices of it as typed
 * arrays or lists. putData stamps each non-null value with the current second from Util and
 * appends it to mList; every write first runs clear(), which drops old entries once more than the
 * configured expire time has passed since the last trim. getData picks a slice by recent seconds
 * or by count, and getDataByDuration by a time window; both trim only when the expire time is
 * above zero, and both pass the slice to getResultList, whose output form is chosen by mType.
 * Access to mList synchronizes on the list itself.
 */
package com.meituan.banma.matrix.feature.pool;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.feature.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Feature内部存着一个特征的历史数值，putData方法是向队列中添加数值，数值一般以 时间+参数的形式存在，时间是按照秒来记录的
 */
public class Feature extends BaseFeature {
    private String mKey;

    /**
     * Type name from Util.getTypeFromObj, set by the first non-null value put; clearData does not
     * reset it, so it fixes the output form for the life of the object.
     */
    private String mType;

    /**
     * Null with the key-only constructor; then clear() removes nothing and the getters skip
     * trimming.
     */
    private IFeatureConfig mConfig;

    /**
     * Second of the last trim, where 0 means not started. It is read and written outside the mList
     * lock in clear()'s first branch.
     */
    private volatile int mLastClearSecondTime = 0;
    private static final String TAG = "Feature";

    public Feature(String key) {
        mKey = key;
    }

    public Feature(String key, IFeatureConfig config) {
        mKey = key;
        mConfig = config;
    }

    //队列，每个枚举信息都是一个FeatureValue，我们添加数据和取数据都是操作队列
    private ArrayList<FeatureValue> mList = new ArrayList<>();
    /**
     * 清理index之前的数据
     *
     * @param index 某条数据在list中的次序，从后往前查找返回的
     */
    private void clearByIndex(int index) {
        // Removes entries [0, index) and records the trim second; an index of 0 or -1 removes
        // nothing and leaves the trim second as it was, so clear() tries again next call.
        if (index > 0 && index < mList.size()) {
            mLastClearSecondTime = Util.getCurTimeSecond();
            mList.subList(0, index).clear();
        }
    }

    /**
     * 清除过期数据
     * @param time 截止时间，秒
     */
    private void clearByTime(long time) {
        // Clears everything before the newest entry stamped at or before the cutoff, so that entry
        // survives. Example: cutoff 940, times 900, 930, 950, 990; the backward scan stops at 930
        // (index 1), so only 900 goes. A cutoff of zero or less, or in the future, does nothing.
        if (time > 0 && time <= Util.getCurTimeSecond()) {
            int index = -1;
            for (int i = mList.size() - 1; i >= 0 ; i--) {
                //定位过期的那一条数据
                if (mList.get(i).time <= time) {
                    index = i;
                    break;
                }
            }
            clearByIndex(index);
        }
    }

    public static class FeatureValue {
        public FeatureValue(Object dat, long ti) {
            data = dat;
            time = ti;
        }

        public Object data;
        public long time;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            FeatureValue that = (FeatureValue) o;
            // Array data compares by reference here, since Objects.equals does not look inside
            // arrays.
            return time == that.time &&
                    Objects.equals(data, that.data);
        }

        @Override
        public int hashCode() {
            return Objects.hash(data, time);
        }
    }

    @Override
    public void putData(Object object) {
        putData(object, Util.getCurTimeSecond());
    }

    @Override
    public void putData(Object object, long time) {
        // The trim runs before the append and outside the list lock; clear() takes the lock
        // itself.
        clear();
        synchronized (mList) {
            if (object != null) {
                // Only the first non-null value decides mType; later values of another class are
                // stored but read back through the first type's conversion.
                if (TextUtils.isEmpty(mType)) {
                    mType = Util.getTypeFromObj(object);
                }
                if (object.getClass().isArray()) {
                    //针对特征为数组的特殊处理为copy数据
                    FeatureValue featureValue = new FeatureValue(Util.copyArrayData(object), Util.getCurTimeSecond());
                    mList.add(featureValue);
                } else {
                    FeatureValue featureValue = new FeatureValue(object, Util.getCurTimeSecond());
                    mList.add(featureValue);
                }
            } else {
                LogUtils.e(TAG, "put data is null");
            }
        }
        // Runs even for a null object; it resolves to BaseFeature.putData(Object), which reaches
        // the IFeatureProvider cache hook, not this class's one-argument override.
        super.putData(object);
    }

    @Override
    public void clearData() {
        // Empties the history but keeps mType and the trim second.
        super.clearData();
        if (mList != null) {
            synchronized (mList) {
                mList.clear();
            }
        }
    }

    /**
     * 清理过期数据
     */
    private void clear() {
        // The first call only starts the clock; entries become removable only when a later call
        // finds more than expireTime seconds since this mark.
        if (mLastClearSecondTime == 0) {
            mLastClearSecondTime = Util.getCurTimeSecond();
            return;
        }

        // Quick exit outside the lock: an empty list, no config or a negative expire time disables
        // trimming.
        if (mList.size() <= 0 || mConfig == null || mConfig.getExpireTime() < 0) {
            return;
        }

        synchronized (mList) {
            if (mList.size() > 0) {
                int curTime = Util.getCurTimeSecond();
                long expireTime = mConfig.getExpireTime();
                // Example: expireTime 60, last trim at 900, now 1000; 100 > 60, so
                // clearByTime(940) runs.
                if (curTime - mLastClearSecondTime > expireTime) {
                    clearByTime(curTime - expireTime);
                }
            }
        }
    }


    /**
     * 根据时间取数据
     *
     * @param t1 起始时间，秒
     * @param t2 结束时间，秒
     * @return 时间秒在[t1, t2]范围内的数据
     */
    @Override
    public Object getDataByDuration(long t1, long t2) {
        if (mList == null || mList.size() == 0 || t2 < t1) {
            return null;
        }
        // Reads trim only for a positive expire time, while writes also trim when it is 0.
        if (mConfig != null && mConfig.getExpireTime() > 0) {
            clear();
        }
        List<FeatureValue> resultList = null;
        synchronized (mList) {
            //mList是按照添加的先后顺序依次排放的，也就是说是按照时间顺序进行排列的，所以查找[t1, t2]内的数据就可以在mList头尾定位
            int startIndex = -1;
            int endIndex = -1;
            //寻找最后一条时间小于t1、以及最后一条时间不大于t2的数据
            for (int i = 0; i < mList.size(); i++) {
                // The scan covers the whole list and keeps the last match of each test. Example:
                // times 10, 20, 30, 40 with t1 20 and t2 35 give 0 and 2, so the slice is indices
                // 1 to 2, the values at 20 and 30.
                if (mList.get(i).time < t1) {
                    startIndex = i;
                }
                if (mList.get(i).time <= t2) {
                    endIndex = i;
                }
            }
            //min函数避免了数组越界异常
            startIndex = Math.min(startIndex + 1, mList.size());
            endIndex = Math.min(endIndex + 1, mList.size());
            // subList is a view of mList; getResultList builds a new array or list from it while
            // the lock is still held.
            resultList = mList.subList(startIndex, endIndex);
            return getResultList(resultList);
        }
    }

    /**
     * 取类似_fenceID数值，数值分布一般在每次某个参数有新标记时记录一次
     *
     * @param mode   1，按时间取，其他按数量取
     * @param count 时间秒数\参数个数
     * @return
     */
    @Override
    public Object getData(int mode, int count) {
        if (mList == null || mList.size() == 0) {
            return null;
        }
        if (mConfig != null && mConfig.getExpireTime() > 0) {
            clear();
        }
        List<FeatureValue> resultList = null;
        synchronized (mList) {
            // Mode 1 keeps entries stamped at or after now minus count. Example: now 100, count
            // 30, times 50, 65, 70, 90; the scan stops at 65 (index 1), so the slice starts at
            // index 2 and holds 70 and 90. With no older entry the whole list is returned.
            if (mode == 1) {
                int index = 0;
                long t1 = Util.getCurTimeSecond() - count;
                for (int i = mList.size() - 1; i >= 0; i--) {
                    if (mList.get(i).time < t1) {
                        index = i + 1;
                        break;
                    }
                }
                //定位['now'-t1, 'now']的数据
                resultList = mList.subList(index , mList.size());
            } else {
                // Other modes take the newest count entries, or all if count exceeds the size; a
                // count of zero or less leaves resultList null, so null is returned.
                if (count > 0) {
                    //选取数据量条数据
                    resultList = mList.subList(Math.max(0, mList.size() - count), mList.size());
                }
            }
            //根据数据类型返回数据
            return getResultList(resultList);
        }
    }

    /**
     * Converts a slice into the form named by mType; an empty or null slice yields null.
     */
    private Object getResultList(List<FeatureValue> list) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        if (TextUtils.isEmpty(mType)) {
            mType = Util.getTypeFromObj(list.get(0));
        }
        if (!TextUtils.isEmpty(mType)) {
            switch (mType) {
                case "int":
                case "Integer":
                    int[] ints = new int[list.size()];
                    for (int i = 0; i < ints.length; i++) {
                        // The cast unboxes, so each stored value must be an Integer (a Float in
                        // the next case) or a ClassCastException is thrown.
                        ints[i] = (int) list.get(i).data;
                    }
                    return ints;
                case "float":
                case "Float":
                    float[] floats = new float[list.size()];
                    for (int i = 0; i < floats.length; i++) {
                        floats[i] = (float) list.get(i).data;
                    }
                    return floats;
                case "int[]":
                    List<int[]> intsList = new ArrayList<>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        // Entries that are neither int[] nor a List are skipped, so the result can
                        // be shorter than the slice.
                        if (list.get(i).data instanceof int[]) {
                            intsList.add((int[]) list.get(i).data);
                        } else if (list.get(i).data instanceof List) {
                            List arrayList = (List) list.get(i).data;
                            int[] ints3 = new int[arrayList.size()];
                            for (int j = 0; j < ints3.length; j++) {
                                ints3[j] = (int) arrayList.get(j);
                            }
                            intsList.add(ints3);
                        }
                    }
                    return intsList;
                case "float[]":
                    List<float[]> floatsList = new ArrayList<>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).data instanceof float[]) {
                            floatsList.add((float[]) list.get(i).data);
                        } else if (list.get(i).data instanceof List) {
                            List arrayList = (List) list.get(i).data;
                            float[] floats3 = new float[arrayList.size()];
                            for (int j = 0; j < floats3.length; j++) {
                                floats3[j] = (float) arrayList.get(j);
                            }
                            floatsList.add(floats3);
                        }
                    }
                    return floatsList;
                case "String":
                    String[] StringList = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        StringList[i] = String.valueOf(list.get(i).data);
                    }
                    return StringList;
                case "String[]":
                    List<String[]> StringsList = new ArrayList<>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        // Nested array types come back as a list of the stored array references; a
                        // value of another class throws ClassCastException.
                        StringsList.add((String[]) list.get(i).data);
                    }
                    return StringsList;
                case "String[][]":
                    List<String[][]> StringsListss = new ArrayList<>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        StringsListss.add((String[][]) list.get(i).data);
                    }
                    return StringsListss;
                case "float[][]":
                    List<float[][]> floatListss = new ArrayList<>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        floatListss.add((float[][]) list.get(i).data);
                    }
                    return floatListss;
                case "int[][]":
                    List<int[][]> intListss = new ArrayList<>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        intListss.add((int[][]) list.get(i).data);
                    }
                    return intListss;
                case "Object[]":
                    List<Object[]> objsList = new ArrayList<>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        objsList.add((Object[]) list.get(i).data);
                    }
                    return objsList;
                case "Object[][]":
                    List<Object[][]> objListss = new ArrayList<>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        objListss.add((Object[][]) list.get(i).data);
                    }
                    return objListss;
                default:
                    Object[] objs = new Object[list.size()];
                    for (int i = 0; i < objs.length; i++) {
                        objs[i] = list.get(i).data;
                    }
                    return objs;
            }
        } else {
            return null;
        }
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public String toString() {
        return "Feature{" +
                "key='" + mKey + '\'' +
                ", type='" + mType + '\'' +
                ", config=" + mConfig +
                ", list=" + mList +
                '}';
    }
}
