/*
 * Process-wide singleton that finds the newest cached model file for a key and dimension pair by
 * delegating to a ModelFileManager. The manager is created by init, or lazily on the first lookup
 * from the application returned by CommonAgent; until one exists, lookups return null.
 */
package com.meituan.banma.matrix.model;

import android.content.Context;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.matrix.model.bean.ModelInfo;

public class ModelCheckUpdater {

    private static final String TAG = "smartdevice->ModelCheckUpdater";

    private Context context;

    private ModelFileManager modelFileManager;

    public static ModelCheckUpdater getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ModelFile getLatestModelFile(ModelInfo model) {
        return getLatestModelFile(model.modelKey, model.dimension, model.dimensionValue);
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // The manager uses the context only in its constructor, to resolve its private root
        // directory.
        this.modelFileManager = new ModelFileManager(context);
    }

    public boolean isInited() {
        return modelFileManager != null;
    }

    private ModelCheckUpdater() {
    }

    public ModelFile getLatestModelFile(String modelKey, String aoiType, String aoiId) {
        if (modelFileManager == null) {
            if (CommonAgent.getApplication() != null) {
                init(CommonAgent.getApplication());
            }
        }
        if (modelFileManager == null) {
            return null;
        }
        ModelFile latestModelFile = modelFileManager.getModel(modelKey, aoiType, aoiId);
        return latestModelFile;
    }

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static final class SingletonHolder {
        private static final ModelCheckUpdater INSTANCE = new ModelCheckUpdater();

        private SingletonHolder() {
        }
    }
}
