package com.meituan.banma.matrix.alglauncher;

import com.meituan.banma.matrix.alglauncher.core.entity.ModelInput;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.alglauncher.core.executor.IModelExecutorClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 算法启动器，对外输出接口类，供算法算法方，外部应用调用
 *
 */
public final class IotAlgLauncher {
    /**
     * Holds the type for each registered key, including keys registered without a model file.
     */
    private Map<String, AlgType> typeCache = new ConcurrentHashMap<>();
    private ModelExecutorManager manager = new ModelExecutorManager();

    /**
     * Shares the launcher's manager, so models registered here are the ones execute can find.
     */
    private IModelExecutorClient modelExecutorClient = new LocalModelExecutorClient(manager);

    /**
     * 单例初始化
     */
    public static IotAlgLauncher getInstance() {
        // The holder class is initialized by the JVM on the first call, giving one lazily created
        // instance without locking.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 执行推理，传入模型唯一标识，和算法输入，返回算法输出，若未找到对应的模型执行器，返回null
     *
     * @param modelInfo 模型唯一标识，需保证唯一性
     * @param input 算法输入
     * @return 算法输出
     * @throws Exception
     */
    public ModelOutput execute(String modelInfo, ModelInput input) throws Exception {
        return modelExecutorClient.execute(modelInfo, input);
    }

    /**
     * 注册模型
     *
     * @param modelInfo 模型唯一标识可根据模型信息及版本自定义，需保证唯一性
     * @param algType 算法类型
     * @param file 模型文件的绝对路径
     */
    public void registerModel(String modelInfo, AlgType algType, String file) {
        registerModel(modelInfo, algType, file, null);
    }

    /**
     * 注销模型，在对应的算法使用完毕后，可调用该方法注销模型并释放相关资源
     *
     * @param modelInfo 模型唯一标识，需保证唯一性
     */
    public void unregisterModel(String modelInfo) {
        // An unknown key is a no-op. A known key's executor is released as well as dropped.
        typeCache.remove(modelInfo);
        manager.unregisterModel(modelInfo);
    }

    private IotAlgLauncher() {

    }

    /**
     * 注册模型的方法, 相对于registerModel(String modelInfo, AlgType algType, String file),
     * 新增了穿入初始化参数config，用于初始化模行所需的配置信息，具体内容依赖于算法方所注册的algType
     *
     * @param modelInfo 模型唯一标识可根据模型信息及版本自定义，需保证唯一性
     * @param algType 算法类型
     * @param file 模型文件的绝对路径
     * @param config key-value 形式的配置项
     */
    public void registerModel(String modelInfo, AlgType algType, String file, Map<String, Object> config) {
        // The type is stored before the file check. A null file therefore records only the type
        // and leaves any earlier executor for this key in place.
        typeCache.put(modelInfo, algType);
        if (file == null) {
            return;
        }
        manager.registerModel(modelInfo, algType, file, config);
    }

    /**
     * 单例持有类，初始化该类时，会自然而然初始化AlgLauncher类
     */
    public static final class SingletonHolder {
        private static final IotAlgLauncher INSTANCE = new IotAlgLauncher();

        private SingletonHolder() {

        }
    }

}
