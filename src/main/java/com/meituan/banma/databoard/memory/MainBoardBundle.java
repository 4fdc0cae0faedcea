package com.meituan.banma.databoard.memory;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 该类将所有内存数据都缓存到Bundle里，同一个组件相互之间调用直接存放到mainboardbundle里，达到消息同步
 * 需要注意的是，还是尽量减少主动查询模式，而多通过 getObservable 的方式来及时收到更新
 * 1. 不要缓存太多单独的字段，最好用一个对象来打包
 * 2. getObservable的时候一定要小心，一定要可以维护监听的distinctUntilChange，对于同一个key而言Observable应为唯一
 * 3. 谨慎使用get，要知道这时候设置的拿到的值可能是空！
 */
public class MainBoardBundle {
    /**
     * One subject per key, created lazily by getObservable and never removed, so every observer of
     * a key shares the same stream. A write to a key that nobody has observed yet notifies no one.
     */
    protected HashMap<String, Subject> subjectMap = new HashMap<>();
    /**
     * Holds every value. Each put stores here first and notifies afterwards, so a subscriber that
     * reads back through getData already sees the new value.
     */
    protected Bundle mData = new Bundle();

    private MainBoardBundle() {
    }

    /**
     * volatile so the double-checked lock in getInstance never hands out a reference to a partly
     * constructed instance.
     */
    private static volatile MainBoardBundle instance;

    /**
     * 获取 MainBoardBundle, 做同步
     *
     * @return 一个 MainBoardBundle 的实例
     */
    public static MainBoardBundle getInstance() {
        // The first check skips the lock once the instance exists. The second check, under the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (MainBoardBundle.class) {
                if (instance == null) {
                    instance = new MainBoardBundle();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true if the given key is contained in the mapping
     * of this Bundle.
     *
     * @param key a String key
     * @return true if the key is part of the mapping, false otherwise
     */
    public boolean containsKey(String key) {
        // Also true for a key stored with a null value, e.g. after putString(key, null), while
        // getData still returns null for it.
        return mData.containsKey(key);
    }

    /**
     * 请注意不要使用这个方法，只用观察者就可以了，
     * 不然非常容易在那一瞬间 get 到了 null
     *
     * @param key 目标数据的key
     * @return Object 类型的数据，需要自行强制类型转化
     */
    @Nullable
    public Object getData(String key) {
        // Returns null both for a missing key and for a key stored with a null value; containsKey
        // tells the two apart.
        return mData.get(key);
    }

    /**
     * Returns the subject registered for key, creating and registering it on the first call. Later
     * calls with the same key return the same object, so repeated subscriptions share one source.
     * A null key is accepted, as HashMap allows it.
     */
    public Observable getObservable(String key) {
        Subject subject;
        if (subjectMap.containsKey(key)) {
            subject = subjectMap.get(key);
        } else {
            subject = PublishSubject.create();
            subjectMap.put(key, subject);
        }
        return subject;
    }

    /**
     * Pushes the value read back from the Bundle, not the argument of the put. Does nothing if
     * getObservable was never called for the key. After removeData the pushed value is null.
     */
    public void notifyDataChanged(String key) {
        if (subjectMap.containsKey(key)) {
            subjectMap.get(key).onNext(mData.get(key));
        }
    }


    /**
     * Inserts a Boolean value into the mapping of this Bundle, replacing
     * any existing value for the given key.
     *
     * @param key   a String, or null
     * @param value a boolean
     */
    public void putBoolean(@Nullable String key, boolean value) {
        // Every put follows this order: store, then notify. onNext is called on every put, even
        // when the new value equals the old one, e.g. putInt(k, 1) twice calls onNext with 1
        // twice.
        mData.putBoolean(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a boolean array value into the mapping of this Bundle, replacing
     * any existing value for the given key.
     *
     * @param key   a String, or null
     * @param value a boolean array object, or null
     */
    public void putBooleanArray(@Nullable String key, @Nullable boolean[] value) {
        mData.putBooleanArray(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a Bundle value into the mapping of this Bundle, replacing
     * any existing value for the given key.  Either key or value may be null.
     *
     * @param key   a String, or null
     * @param value a Bundle object, or null
     */
    public void putBundle(@Nullable String key, @Nullable Bundle value) {
        mData.putBundle(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a byte value into the mapping of this Bundle, replacing
     * any existing value for the given key.
     *
     * @param key   a String, or null
     * @param value a byte
     */
    public void putByte(@Nullable String key, byte value) {
        mData.putByte(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a byte array value into the mapping of this Bundle, replacing
     * any existing value for the given key.
     *
     * @param key   a String, or null
     * @param value a byte array object, or null
     */
    public void putByteArray(@Nullable String key, @Nullable byte[] value) {
        mData.putByteArray(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts an char value into the mapping of this Bundle, replacing
     * any existing value for the given key.
     *
     * @param key   a String, or null
     * @param value a char
     */
    public void putChar(@Nullable String key, char value) {
        mData.putChar(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a char array value into the mapping of this Bundle, replacing
     * any existing value for the given key.
     *
     * @param key   a String, or null
     * @param value a char array object, or null
     */
    public void putCharArray(@Nullable String key, @Nullable char[] value) {
        mData.putCharArray(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a CharSequence value into the mapping of this Bundle, replacing
     * any existing value for the given key.  Either key or value may be null.
     *
     * @param key   a String, or null
     * @param value a CharSequence, or null
     */
    public void putCharSequence(@Nullable String key, @Nullable CharSequence value) {
        mData.putCharSequence(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts an array of CharSequence objects into the mapping of this Bundle,
     * replacing any existing value for the given key.  Either key or value may
     * be null.
     *
     * @param key   a String, or null
     * @param value an array of CharSequence objects
     */
    public void putCharSequenceArray(@Nullable String key, @Nullable CharSequence[] value) {
        mData.putCharSequenceArray(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts an ArrayList<CharSequence> value into the mapping of this Bundle, replacing
     * any existing value for the given key.  Either key or value may be null.
     *
     * @param key   a String, or null
     * @param value an ArrayList<CharSequence> object, or null
     */
    public void putCharSequenceArrayList(@Nullable String key, @Nullable ArrayList<CharSequence> value) {
        mData.putCharSequenceArrayList(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a double value into the mapping of this Bundle, replacing
     * any existing value for the given key.
     *
     * @param key   a String, or null
     * @param value a double
     */
    public void putDouble(@Nullable String key, double value) {
        mData.putDouble(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a double array value into the mapping of this Bundle, replacing
     * any existing value for the given key.  Either key or value may be null.
     *
     * @param key   a String, or null
     * @param value an array of double objects
     */
    public void putDoubleArray(@Nullable String key, @Nullable double[] value) {
        mData.putDoubleArray(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a float value into the mapping of this Bundle, replacing
     * any existing value for the given key.
     *
     * @param key   a String, or null
     * @param value a float
     */
    public void putFloat(@Nullable String key, float value) {
        mData.putFloat(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a float array value into the mapping of this Bundle, replacing
     * any existing value for the given key.  Either key or value may be null.
     *
     * @param key   a String, or null
     * @param value an array of float objects
     */

    public void putFloatArray(@Nullable String key, @Nullable float[] value) {
        mData.putFloatArray(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts an int value into the mapping of this Bundle, replacing
     * any existing value for the given key.
     *
     * @param key   a String, or null
     * @param value an int
     */
    public void putInt(@Nullable String key, int value) {
        mData.putInt(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts an int array value into the mapping of this Bundle, replacing
     * any existing value for the given key.  Either key or value may be null.
     *
     * @param key   a String, or null
     * @param value an array of int objects
     */
    public void putIntArray(@Nullable String key, @Nullable int[] value) {
        mData.putIntArray(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts an ArrayList<Integer> value into the mapping of this Bundle, replacing
     * any existing value for the given key.  Either key or value may be null.
     *
     * @param key   a String, or null
     * @param value an ArrayList<Integer> object, or null
     */
    public void putIntegerArrayList(@Nullable String key, @Nullable ArrayList<Integer> value) {
        mData.putIntegerArrayList(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a long value into the mapping of this Bundle, replacing
     * any existing value for the given key.
     *
     * @param key   a String, or null
     * @param value a long
     */
    public void putLong(@Nullable String key, long value) {
        mData.putLong(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a long array value into the mapping of this Bundle, replacing
     * any existing value for the given key.  Either key or value may be null.
     *
     * @param key   a String, or null
     * @param value an array of long objects
     */
    public void putLongArray(@Nullable String key, @Nullable long[] value) {
        mData.putLongArray(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a Parcelable value into the mapping of this Bundle, replacing
     * any existing value for the given key.  Either key or value may be null.
     *
     * @param key   a String, or null
     * @param value a Parcelable object, or null
     */
    public void putParcelable(@Nullable String key, @Nullable Parcelable value) {
        mData.putParcelable(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts an array of Parcelable values into the mapping of this Bundle,
     * replacing any existing value for the given key.  Either key or value may
     * be null.
     *
     * @param key   a String, or null
     * @param value an array of Parcelable objects, or null
     */
    public void putParcelableArray(@Nullable String key, @Nullable Parcelable[] value) {
        mData.putParcelableArray(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a List of Parcelable values into the mapping of this Bundle,
     * replacing any existing value for the given key.  Either key or value may
     * be null.
     *
     * @param key   a String, or null
     * @param value an ArrayList of Parcelable objects, or null
     */
    public void putParcelableArrayList(@Nullable String key, @Nullable ArrayList<? extends Parcelable> value) {
        mData.putParcelableArrayList(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a SparseArray of Parcelable values into the mapping of this
     * Bundle, replacing any existing value for the given key.  Either key
     * or value may be null.
     *
     * @param key   a String, or null
     * @param value a SparseArray of Parcelable objects, or null
     */
    public void putSparseParcelableArray(@Nullable String key, @Nullable SparseArray<? extends Parcelable> value) {
        mData.putSparseParcelableArray(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a Serializable value into the mapping of this Bundle, replacing
     * any existing value for the given key.  Either key or value may be null.
     *
     * @param key   a String, or null
     * @param value a Serializable object, or null
     */
    public void putSerializable(@Nullable String key, @Nullable Serializable value) {
        mData.putSerializable(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a short value into the mapping of this Bundle, replacing
     * any existing value for the given key.
     *
     * @param key   a String, or null
     * @param value a short
     */
    public void putShort(@Nullable String key, short value) {
        mData.putShort(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a short array value into the mapping of this Bundle, replacing
     * any existing value for the given key.  Either key or value may be null.
     *
     * @param key   a String, or null
     * @param value an array of short objects
     */
    public void putShortArray(@Nullable String key, @Nullable short[] value) {
        mData.putShortArray(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a String value into the mapping of this Bundle, replacing
     * any existing value for the given key.
     *
     * @param key   a String, or null
     * @param value a String, or null
     */
    public void putString(@Nullable String key, @Nullable String value) {
        mData.putString(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a String array value into the mapping of this Bundle, replacing
     * any existing value for the given key.
     *
     * @param key   a String, or null
     * @param value an array of String objects, or null
     */
    public void putStringArray(@Nullable String key, @Nullable String[] value) {
        mData.putStringArray(key, value);
        notifyDataChanged(key);
    }

    /**
     * Inserts a ArrayList<String> value into the mapping of this Bundle, replacing
     * any existing value for the given key.  Either key or value may be null.
     *
     * @param key   a String, or null
     * @param value an ArrayList<String> object, or null
     */
    public void putStringArrayList(@Nullable String key, @Nullable ArrayList<String> value) {
        mData.putStringArrayList(key, value);
        notifyDataChanged(key);
    }

    /**
     * Observers of the key receive null, because the value is read back from the Bundle after
     * removal.
     */
    public void removeData(String key) {
        mData.remove(key);
        notifyDataChanged(key);
    }

}
