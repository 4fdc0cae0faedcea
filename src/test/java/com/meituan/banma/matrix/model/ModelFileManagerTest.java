package com.meituan.banma.matrix.model;

import static org.junit.Assert.assertEquals;

import com.meituan.banma.matrix.model.bean.ModelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ModelFileManagerTest {

    @Test
    public void theLatestModelIsTheHighestVersionNumber() throws Exception {
        ModelFileManager manager = new ModelFileManager(RuntimeEnvironment.getApplication());
        for (String version : new String[]{"9", "10"}) {
            ModelInfo info = new ModelInfo();
            info.modelKey = "fence";
            info.dimension = "0";
            info.dimensionValue = "wx4g";
            info.version = version;
            new File(manager.getModelFullPath(info)).createNewFile();
        }

        assertEquals("10", manager.getModel("fence", "0", "wx4g").modelInfo.version);
    }
}
