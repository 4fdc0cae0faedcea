/*
 * Callback that receives the Firebase instance id once FirebaseIdManager holds a non-empty value.
 */
package com.meituan.android.common.unionid.oneid;

/**
 * description: 成功获取到firebaseid后的state notify接口
 */

public interface  IFirebaseIdListner {
     void notify(String str);
}
