/*
 * Helpers that GundamManager relies on for background work, network calls, disk layout and
 * installing preset bundles. A directory scan turns archived bundles on disk into ARCHIVE entries
 * for the manager maps, and moveBundle places copied preset bundles into the root directory.
 * computeScore combines stored usage data with file size and age into one number per entry.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import android.os.Build;
import android.text.TextUtils;

import androidx.camera.camera2.internal.StringAndLoggingSteps;

import com.google.gson.Gson;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.waimai.mach.common.MachGlobal;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.mach.manager_new.common.FileSizeUtils;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public final class GundamUtils {

    /**
     * Created by JarvisExecutors.createUnboundedExecutor under the name gundam; fetchBundle and
     * every runOnExecutor caller share it.
     */
    public final static ExecutorService executor = JarvisExecutors.createUnboundedExecutor("gundam");

    // 测试环境
    public static Retrofit buildTestRetrofit() {
        // Unlike buildRetrofit, this adds no call adapter or converter.
        Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
        builder.setBaseUrl("http://msstest.example/");
        builder.setCallFactory(RawCallFactoryRegistry.getCallFactory("defaultokhttp"));
        return builder.build();
    }

    public static Retrofit buildRetrofit() {
        Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
        // The bundle server: the "gundam.url" system property names it (a placeholder host without it).
        builder.setBaseUrl(System.getProperty("gundam.url", "https://fooddelivery.example/gundam/"));
        // The RxJava adapter and Gson converter let services such as MPGundamPreloadService return
        // Observables of parsed JSON, as preload2 uses.
        builder.addCallAdapterFactory(com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        builder.setCallFactory(MachGlobal.getInstance().getRequestCallback());
        return builder.build();
    }

    public static void runOnExecutor(Runnable task) {
        executor.execute(task);
    }

    /**
     * 规整环境
     */
    public static String resolveEnvironment(String environment) {
        // Matching is case-sensitive and St is checked first, so TestSt gives st, TestEnv gives
        // test and anything else gives prod; a null argument throws.
        if (environment.contains("St")) {
            // St环境判断
            return "st";
        } else if (environment.contains("Test")) {
            // Test环境判断
            return "test";
        } else {
            return "prod";
        }
    }

    /**
     * Relative path gundam/template/prod with platform separators, used as the asset root for
     * preset bundles.
     */
    public static String getTemplateDir() {
        StringBuilder sb = new StringBuilder();
        sb.append("gundam")
                .append(File.separator)
                .append("template")
                .append(File.separator)
                .append("prod");
        // bundle 根目录
        return sb.toString();
    }

    /**
     * 加载本地Bundle
     */
    public static void loadArchives(String rootPath, ConcurrentHashMap<String, BundleEntry> activeBundles) {
        // Expects a rootPath/group/bundle layout: each second-level item, file or directory,
        // becomes an ARCHIVE entry keyed by its own name. A missing root and non-directory
        // first-level items are skipped silently, and a name found under two groups keeps
        // whichever was put last.
        File dir = new File(rootPath);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file == null || !file.isDirectory()) {
                        continue;
                    }
                    File[] versionFiles = file.listFiles();
                    if (versionFiles != null) {
                        for (File vFile : versionFiles) {
                            BundleEntry packageInfo = new BundleEntry();
                            packageInfo.bundleKey = vFile.getName();
                            packageInfo.path = vFile.getAbsolutePath();
                            packageInfo.status = BundleStatus.ARCHIVE;
                            activeBundles.put(vFile.getName(), packageInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds four weighted terms: the use count halved times five, one if the bundle is in the
     * server list, the file size in bytes over 25000 times 0.5, and the age in days over five
     * times two. Example: 4 uses, listed, 50000 bytes and 10 days give 10 + 1 + 1 + 4 = 16.
     */
    public static double computeScore(long now, BundleEntry entry) {
        float age;
        long fileSize = entry.fileSize;
        long lastUsedTime = entry.lastUsedTime;
        String path = entry.path;
        int relatedToCondition = 0;
        // 权重1：bundle的使用次数
        int useCount = 0;
        try {
            File file = new File(path);
            // A zero size means unknown, so the size is measured once and cached on the entry.
            if (fileSize == 0) {
                fileSize = FileSizeUtils.getSize(file);
                entry.fileSize = fileSize; // 缓存计算出的文件大小
            }
            BundleEntry mmkv = MPGundamStoreManager.getInstance().loadBundle(entry.bundleKey);
            if (mmkv != null) {
                useCount = mmkv.useCount;
                // 读取存储的最后一次使用时间
                lastUsedTime = mmkv.lastUsedTime;
                // 从存储加载最新的 relatedToCondition
                relatedToCondition = mmkv.inServerList ? 1 : 0;
            }
            // The stored flag wins only when true; a false or missing stored flag falls back to
            // the entry's own inServerList.
            if (relatedToCondition == 0) {
                // 存储中未标记时，使用传入的 entry 的值
                relatedToCondition = entry.inServerList ? 1 : 0;
            }
            // Without a recorded use time, the file's access time is used from Android O on, and
            // its modification time before that.
            if (lastUsedTime == 0) {
                // 没有记录最后一次使用时间，则使用文件的最后访问时间（低版本为最后修改时间）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    BasicFileAttributes attr = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
                    lastUsedTime = attr.lastAccessTime().toMillis();
                } else {
                    lastUsedTime = file.lastModified();
                }
            }
            // 使用当前时间和最后一次使用时间来计算相差天数
            age = (now - lastUsedTime) / 1000.0F / 86400.0F;


        } catch (Exception e) {
            // Any failure, such as a null path or unreadable attributes, leaves age at zero; size
            // and use count keep whatever was read before the failure.
            StringAndLoggingSteps.logError(e, new StringBuilder("Gundam | getScore | "));
            age = 0.0F;
        }
        // 计算分数
        return useCount / 2.0F * 5.0F +
                relatedToCondition * 1.0F +
                fileSize / 25.0F / 1000.0F * 0.5F +
                age / 5.0F * 2.0F;
    }

    //package 打包的文件：打包前的文件夹和zip文件
    public static boolean moveBundle(BundleInfo info, String fromPath, String toPath) {
        boolean success = true;
        try {
            if (TextUtils.isEmpty(fromPath)) {
                throw new Exception("fromPath为空，bundle move失败" + " | " + BundlePaths.getBundleKey(info));
            }
            if (TextUtils.isEmpty(toPath)) {
                throw new Exception("toPath为空，bundle move失败" + " | " + BundlePaths.getBundleKey(info));
            }
            File fromBundle = new File(fromPath);
            if (!fromBundle.exists()) {
                throw new Exception("bundle move失败，原bundle不存在" + " | " + BundlePaths.getBundleKey(info));
            }
            File toBundle = new File(toPath);
            if (toBundle.exists()) {
                if (toBundle.isDirectory()) {
                    FileSizeUtils.deleteDir(toBundle);
                } else {
                    FileSizeUtils.deleteFile(toBundle);
                }
            } else if (!FileSizeUtils.createPath(toBundle)) {
                throw new Exception("目标文件路径创建失败失败" + "  | " + BundlePaths.getBundleKey(info));
            }
            // 移动文件夹
            boolean moveRet = fromBundle.renameTo(toBundle);
            if (!moveRet) {
                throw new Exception("bundle move失败" + " | " + BundlePaths.getBundleKey(info));
            } else {
                LogUtils2.logDaltavoSdk(info.getMachId() + "|move 成功，目标路径：" + toBundle.getAbsolutePath() + " form路径:" + fromPath);
            }
        } catch (Exception e) {
            success = false;
            StringAndLoggingSteps.logError(e, new StringBuilder("Gundam | 文件移动失败"));
        }
        return success;
    }

}
