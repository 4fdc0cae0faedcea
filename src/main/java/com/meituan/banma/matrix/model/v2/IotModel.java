/*
 * Holds the process-wide model entry point, a lazily created singleton. It forwards download and
 * check requests to an UpdateExecutor and keeps the interceptors that ModelResultHandler consults
 * for each result. It receives IoTModelConfig through scene binding. init first prunes the
 * iot_model cache directory with gcModel, then initializes ModelCheckUpdater. The pruning reads
 * its expiry and size limits from iotModelConfig, so that field must already be bound.
 */
package com.meituan.banma.matrix.model.v2;

import android.content.Context;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.matrix.model.ModelCheckUpdater;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IotModel {
    /**
     * Resolved once, when the class loads, under the app's internal files directory; getModelPath
     * returns it and gcModel prunes it.
     */
    private static final String IOT_MODEL_PATH =
            CommonAgent.getApplication().getFilesDir() + File.separator + "iot_model";

    /**
     * 全局模型请求单例
     */
    public static final class SingletonHolder {
        /**
         * Created on the first getInstance call, through the JVM's lazy initialization of the
         * holder class.
         */
        private static final IotModel INSTANCE = new IotModel();

        private SingletonHolder() {
        }
    }

    public static IotModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private UpdateExecutor executor;
    /**
     * ModelResultHandler iterates this in insertion order for every model result;
     * getInterceptorList hands out this live list, not a copy.
     */
    private List<Interceptor> interceptorList;

    @SceneBind
    public IoTModelConfig iotModelConfig;

    private IotModel() {
        executor = new UpdateExecutor();
        interceptorList = new ArrayList<>();
        // Scene binding of this instance supplies iotModelConfig, which gcModel reads later.
        SceneBinding.bind(this);
    }

    public void addInterceptor(Interceptor interceptor) {
        interceptorList.add(interceptor);
    }

    public void downloadCommonModel(ModelRequest... modelCfgs) {
        executor.downloadCommonModel(modelCfgs);
    }

    public void execute(String id, double lng, double lat, double orderLng, double orderLat,
                        ModelRequest... modelCfgs) {
        executor.check(id, lng, lat, orderLng, orderLat, modelCfgs);
    }

    public void gcModel() {
        File modelRoot = new File(getModelPath());
        if (!modelRoot.exists()) {
            return;
        }
        File[] files = modelRoot.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        List<File> fileList = Arrays.asList(files);
        // newest first
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return Long.compare(rhs.lastModified(), lhs.lastModified());
            }
        });
        long now = AppClock.currentTimeMillis();
        long total = 0;
        for (File file : fileList) {
            // Expiry is configured in days: a value of 7 gives 7*24*60*60*1000 = 604,800,000 ms,
            // so a file last modified eight days ago is deleted.
            if (now - file.lastModified() > iotModelConfig.S3_MODEL_CACHE_EXPIRE_TIME * 24 * 60 * 60 * 1000L) {
                file.delete();
            } else if (total + file.length() > 1024 * 1024 * iotModelConfig.S3_MODEL_CACHE_MAX_SIZE) {
                file.delete();
            } else {
                total += file.length();
            }
        }
    }

    public List<Interceptor> getInterceptorList() {
        return interceptorList;
    }

    /**
     * 获取模型路径
     */
    public String getModelPath() {
        return IOT_MODEL_PATH;
    }

    public void init(Context context) {
        gcModel();
        ModelCheckUpdater.getInstance()
                         .init(context);
    }
}
