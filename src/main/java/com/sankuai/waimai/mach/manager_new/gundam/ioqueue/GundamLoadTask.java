/*
 * Loads a bundle already on disk into an MPBundle and checks each part against the MD5 values
 * listed in its meta.json. execute builds the directory from storeRoot, bundle name and bundle
 * key. It reads and checks meta, reads the CSS, reads and checks each listed template, then reads
 * the bytecode. Any failed check after the existence test deletes the whole bundle directory
 * through removeLocalFiles, records a CacheException on the entry and throws. On success it adds
 * the sizes of the files read to fileSize, sets path, bundleKey and bundle on the entry, and calls
 * finish.
 */
package com.sankuai.waimai.mach.manager_new.gundam.ioqueue;

import android.text.TextUtils;

import com.facebook.react.uimanager.c0;
import com.google.gson.Gson;
import com.meituan.android.mss.net.TunnelResponseInfo;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MPMetaInfo;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.mach.manager_new.common.FileSizeUtils;
import com.sankuai.waimai.mach.manager_new.gundam.BundleEntry;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.mach.manager_new.ioq.BundleTask;
import com.sankuai.waimai.mach.utils.DigestUtils;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class GundamLoadTask extends BundleTask<BundleEntry> {
    public final BundleEntry bundleTask;

    /**
     * Read from the store manager when the task is created; setStoreRoot must be called before
     * execute to load from elsewhere.
     */
    public String storeRoot = MPGundamStoreManager.getInstance().getBundleDir();

    @Override
    public String getTaskName() {
        return "IOTaskLoadGundam | ";
    }

    @Override
    public int getPriority() {
        return 10;
    }

    public GundamLoadTask(TunnelResponseInfo tunnelInfo, BundleEntry bundleTask) {
        super(tunnelInfo);
        this.bundleTask = bundleTask;
    }

    @Override
    public void execute() throws Exception {
        BundleInfo info = getBundleInfo();
        String bundleName = info.getName();
        String fileDir = storeRoot + File.separator + bundleName;
        String bundleKey = BundlePaths.getBundleKey(info);
        // e.g. storeRoot "R", name "home", key "k1" gives "R/home/k1".
        String bundlePath = fileDir + File.separator + bundleKey;
        String bundleVersion = info.getBundleVersion();
        DaltaVoManager.getInstance().getEnvInfo();
        File bundleFile = new File(bundlePath);
        BundleEntry task = bundleTask;
        // A missing directory throws without calling removeLocalFiles, since there is nothing to
        // delete.
        if (!bundleFile.exists()) {
            throw task.cacheException = new CacheException(17810);
        }

        //bundle name
        MPBundle mpBundle = new MPBundle();
        // The bundle name is reused as the bundle id and the template id below.
        mpBundle.setBundleName(bundleName);
        //bundle version
        mpBundle.setBundleVersion(bundleVersion);
        //bundle id
        mpBundle.setBundleId(bundleName);
        //bundle path
        mpBundle.setBundlePath(bundlePath);
        //template id
        mpBundle.setTemplateId(bundleName);

        //读取文件
        String metaFilePath = bundlePath + File.separator + "meta.json";
        String cssZipFilePath = bundlePath + "/bundle.css.json.zip";
        String cssFilePath = bundlePath + File.separator + "bundle.css.json";

        String bundleZipPath = bundlePath + "/bundle.qbc.zip";
        String bundleFilePath = bundlePath + "/bundle.qbc";


        String metaJson = BundlePaths.readText(metaFilePath);

        MPMetaInfo metaInfo = new Gson().fromJson(metaJson, MPMetaInfo.class);
        // Missing meta data or a missing MD5 block makes every later check impossible, so the
        // bundle is discarded.
        if (metaInfo == null || metaInfo.getMd5() == null) {
            removeLocalFiles(bundleFile);
            throw task.cacheException = new CacheException(17904);
        }

        String quickjsVersion = metaInfo.getQuickjsVersion();
        // The meta's QuickJS version must exactly equal the expected fixed string; a null version
        // also fails.
        if (!TextUtils.equals(quickjsVersion, "2021-03-27")) {
            removeLocalFiles(bundleFile);
            throw task.cacheException = new CacheException(17905);
        }
        // fileSize is added to, so it grows from whatever value the entry already holds.
        task.fileSize += new File(metaFilePath).length();
        mpBundle.setMetaInfo(metaInfo);
        String cssText = BundlePaths.readText(cssFilePath);
        // The plain CSS file is preferred and the zipped one is read only when it gives no text.
        // Only the file that yielded text is counted in fileSize.
        if (TextUtils.isEmpty(cssText)) {
            cssText = FileSizeUtils.readZipText(cssZipFilePath);
            if (!TextUtils.isEmpty(cssText)) {
                task.fileSize += new File(cssZipFilePath).length();
            }
        } else {
            task.fileSize += new File(cssFilePath).length();
        }
        // Trimming happens before the empty check and the MD5, so whitespace-only CSS fails and
        // the hash is taken over the trimmed text.
        if (cssText != null) {
            cssText = cssText.trim();
        }
        if (TextUtils.isEmpty(cssText)) {
            removeLocalFiles(bundleFile);
            throw task.cacheException = new CacheException(17906);
        }

        String md5 = DigestUtils.md5OfString(cssText);
        // An empty computed MD5 skips the comparison instead of failing it.
        if (!TextUtils.isEmpty(md5) && !TextUtils.equals(metaInfo.getMd5().getCssMd5(), md5)) {
            removeLocalFiles(bundleFile);
            throw task.cacheException = new CacheException(17907);
        }
        // Parsed into a String-to-Object map through MapTypeToken.
        Map<String, Object> cssJson = (Map<String, Object>) GsonUtils.newGson().fromJson(cssText, new MapTypeToken().getType());
        mpBundle.setCssStyle(cssJson);
        Map<String, String> md5Map = metaInfo.getMd5().getHtmlMd5Map();

        // Every key in the HTML MD5 map names a file under assets. Each must have non-empty text
        // whose MD5 equals the listed value, and one bad template discards the whole bundle.
        if (md5Map != null && !md5Map.isEmpty()) {
            HashMap<String, String> templateMap = new HashMap<>();
            Set<Map.Entry<String, String>> entries = md5Map.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String templateKey = next.getKey();
                String templatePath = bundlePath + File.separator + "assets" + File.separator + templateKey;
                String templateText = BundlePaths.readText(templatePath);
                if (TextUtils.isEmpty(templateText)) {
                    removeLocalFiles(bundleFile);
                    throw task.cacheException = new CacheException(17910);
                }
                String templateMd5 = DigestUtils.md5OfString(templateText);
                if (!TextUtils.equals(next.getValue(), templateMd5)) {
                    removeLocalFiles(bundleFile);
                    throw task.cacheException = new CacheException(17911);
                }
                templateMap.put(templateKey, templateText);
            }
            mpBundle.setHtmlMap(templateMap);
        }

        byte[] byteCode;
        //优先读取 zip 中的字节码，不存在时读取 qbc 文件
        InputStream inputStream = FileSizeUtils.openStream(bundleZipPath);
        // A stream from the zip takes priority; a null stream falls back to the plain bundle.qbc
        // file.
        if (inputStream != null) {
            byteCode = ConvertUtils.readBytes(inputStream);
            if (byteCode == null || byteCode.length <= 0) {
                removeLocalFiles(bundleFile);
                throw task.cacheException = new CacheException(17908);
            }
            // The MD5 is taken over the bytes read through the stream and compared with the meta's
            // bytecode MD5.
            String bytecodeMd5 = DigestUtils.md5OfBytes(byteCode);
            if (!bytecodeMd5.equals(metaInfo.getMd5().getQbcMd5())) {
                removeLocalFiles(bundleFile);
                throw task.cacheException = new CacheException(17909);
            }
            // Adds the zip file's on-disk size, not the length of the bytes read.
            task.fileSize += new File(bundleZipPath).length();
        } else {
            File file = new File(bundleFilePath);
            if (!file.exists()) {
                removeLocalFiles(bundleFile);
                throw task.cacheException = new CacheException(17908);
            }
            String fileMd5 = metaInfo.getMd5().getQbcMd5();
            String bytecodeMd5 = DigestUtils.md5OfFile(file);

            // The plain file is hashed before it is read, and an empty hash skips the comparison.
            if (!TextUtils.isEmpty(bytecodeMd5) && !TextUtils.equals(bytecodeMd5, fileMd5)) {
                removeLocalFiles(bundleFile);
                throw task.cacheException = new CacheException(17909);
            }
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                byteCode = ConvertUtils.readBytes(fileInputStream);
            } finally {
                // Closed in finally so a failed read does not leave the file open.
                FileSizeUtils.closeQuietly(fileInputStream);
            }
            if (byteCode == null || byteCode.length <= 0) {
                removeLocalFiles(bundleFile);
                throw task.cacheException = new CacheException(17908);
            }
            task.fileSize += new File(bundleFilePath).length();
        }

        mpBundle.setByteCode(byteCode);
        task.path = mpBundle.getBundlePath();
        task.bundleKey = bundleKey;
        task.bundle = mpBundle;
        // The preset flag comes from the entry's retryOnFailure value.
        mpBundle.setIsPreset(task.retryOnFailure);
        finish(task);
    }

    /**
     * Deletes the whole bundle directory and logs the task name with the bundle key.
     */
    public final void removeLocalFiles(File file) {
        FileSizeUtils.deleteDir(file);
        c0.p(getTaskName() + BundlePaths.getBundleKey(getBundleInfo()) + "加载错误，删除本地文件");
    }

    public BundleEntry getTask() {
        return data;
    }

    /**
     * Overrides the store directory that execute builds its paths from.
     */
    public void setStoreRoot(String storeRoot) {
        this.storeRoot = storeRoot;
    }
}
