/*
 * Tracks one back-press callback per SessionFragment in two concurrent maps, and helps leave the
 * app. Both maps use the same key, built from the fragment's class name and identity hash.
 * setupOnBackPressedCallback first disables and drops any earlier callback under that key. It then
 * adds a new callback to the activity's dispatcher, bound to the fragment's lifecycle.
 * disableBackCallback removes both map entries again. The maps hold weak references only, so they
 * never keep a callback or activity alive. isSingleActivity turns check failures into false, and
 * clearTaskAndGoHome finishes the caller even when relaunching fails.
 */
package com.sankuai.sailor.oversea.im.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import com.dianping.codelog.Utils.SLLogger
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig
import com.sankuai.xm.imui.session.SessionFragment
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Activity工具类，管理活动生命周期和返回处理
 */
object ActivityUtil {
    val TAG = "${ImChannelConfig.LogTag} ActivityUtil"

    // 以Fragment标识为键，存储返回回调和所属Activity的弱引用
    val backCallbacks = ConcurrentHashMap<String, WeakReference<OnBackPressedCallback>>()
    /**
     * Shares keys with backCallbacks; it is written in setupOnBackPressedCallback and only read
     * back by disableBackCallback, which removes the entry and clears it.
     */
    val activityRefs = ConcurrentHashMap<String, WeakReference<Activity>>()

    /**
     * 检查Activity是否为任务栈中唯一的Activity
     *
     * @param activity 要检查的Activity
     * @return 是否是唯一Activity
     */
    @JvmStatic
    fun isSingleActivity(activity: FragmentActivity): Boolean {
        // Any exception from the inner check is logged and treated like a false result.
        try {
            if (isSingleActivityInTask(activity)) {
                return true
            }
        } catch (e: Exception) {
            SLLogger.warn(ImChannelConfig.LogTag, "Error checking activity stack", e)
        }
        return false
    }

    /**
     * 检查Activity的任务栈是否只包含当前Activity
     */
    @Suppress("DEPRECATION")
    fun isSingleActivityInTask(activity: FragmentActivity): Boolean {
        try {
            // 获取ActivityManager
            val activityManager =
                activity.getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager?
                    ?: return false

            // 获取当前任务
            val tasks = activityManager.getRunningTasks(1)
            // getRunningTasks(1) returns at most one task; a null or empty list counts as not
            // single.
            if (tasks.isNullOrEmpty()) return false

            // 检查是否是我们的应用
            val packageName = activity.packageName
            for (task in tasks) {
                // Only a task whose top activity belongs to this package is counted; if none
                // matches, the loop ends and false is returned.
                if (task.topActivity?.packageName == packageName) {
                    // 获取活动数量
                    val numActivities = task.numActivities
                    SLLogger.warn(ImChannelConfig.LogTag, "Activity count via RunningTasks: $numActivities")

                    // 如果活动数量为1，则我们是唯一的
                    return numActivities <= 1
                }
            }
        } catch (e: Exception) {
            SLLogger.error(ImChannelConfig.LogTag, e, "Failed to check activity stack via RunningTasks")
        }

        return false
    }

    /**
     * 禁用之前设置的返回回调
     *
     * @param fragment 要禁用回调的Fragment
     */
    @JvmStatic
    fun disableBackCallback(fragment: SessionFragment) {
        val key = buildFragmentKey(fragment)

        // 获取并禁用回调
        val callbackRef = backCallbacks.remove(key)
        // Both entries are removed even if their referents were already collected, so dead keys do
        // not pile up in the maps.
        val activityRef = activityRefs.remove(key)

        // get() is null once the callback has been collected, and then nothing is disabled.
        callbackRef?.get()?.apply {
            isEnabled = false
            SLLogger.warn(TAG, "Disabled back callback for fragment: ${fragment.javaClass.simpleName}")
        }

        // clear() only empties this weak reference; the activity itself is untouched.
        activityRef?.clear()
    }

    /**
     * 清除应用并返回主界面
     */
    @JvmStatic
    fun clearTaskAndGoHome(activity: FragmentActivity) {
        try {
            SLLogger.warn(ImChannelConfig.LogTag, "Clearing recent task and starting home")

            try {
                // A failure to resolve the launch intent becomes null, which skips the relaunch
                // but still finishes the activity.
                val mainIntent = try {
                    activity.packageManager.getLaunchIntentForPackage(activity.packageName)
                } catch (e: Exception) {
                    SLLogger.warn(ImChannelConfig.LogTag, "Error getting main activity intent", e)
                    null
                }

                // NEW_TASK together with CLEAR_TASK starts the launch activity as the root of its
                // task, with the task's earlier activities cleared.
                if (mainIntent != null) {
                    // 使用FLAG_ACTIVITY_NEW_TASK和FLAG_ACTIVITY_CLEAR_TASK创建新任务
                    mainIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(mainIntent)
                }
            } catch (e: Exception) {
                // Launch errors are caught here so that finish() below still runs.
                SLLogger.warn(ImChannelConfig.LogTag, "Error starting main activity", e)
            }

            // 关闭当前Activity
            activity.finish()
        } catch (e: Exception) {
            SLLogger.warn(ImChannelConfig.LogTag, "Error clearing recent task", e)
            // 即使出错，也确保当前Activity关闭
            activity.finish()
        }
    }

    /**
     * 构建Fragment的唯一标识符
     */
    fun buildFragmentKey(fragment: SessionFragment): String {
        // Identity hash separates instances of the same class, e.g. "SessionFragment_" plus the
        // hash; distinct instances can still share a hash.
        return "${fragment.javaClass.simpleName}_${System.identityHashCode(fragment)}"
    }

    /**
     * 为Fragment注册返回回调，先禁用该Fragment之前注册的回调
     */
    @JvmStatic
    fun setupOnBackPressedCallback(fragment: SessionFragment, backAction: BackAction) {
        try {
            if (fragment.activity == null) {
                SLLogger.warnFormat(TAG, "Fragment activity is null, cannot setup back callback")
                return
            }
            val key = buildFragmentKey(fragment)
            // Disabling first leaves at most one enabled callback per key from this helper.
            disableBackCallback(fragment)
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backAction.onBackPressed()
                }
            }
            // Passing the fragment as LifecycleOwner lets the dispatcher drop the callback when
            // the fragment is destroyed.
            fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment, callback)
            // The dispatcher holds the strong reference; this map only keeps a weak one for later
            // disabling.
            backCallbacks[key] = WeakReference(callback)
            activityRefs[key] = WeakReference<Activity>(fragment.activity)
        } catch (e: Exception) {
            SLLogger.warn(TAG, "Error setting up back callback", e)
        }
    }

    /**
     * 返回处理接口
     */
    interface BackAction {
        /**
         * Called from handleOnBackPressed while the registered callback is enabled.
         */
        fun onBackPressed()
    }
}
