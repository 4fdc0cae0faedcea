/*
 * Defines a scene configuration with default values for the traffic-light and hybrid scheduling
 * pipeline: switches, SLA and timeout values, key-frame caps, detection DSL expressions and the
 * scheduling rule expression. Instance fields belong to each config object, while static fields
 * are shared by the whole process, so a change to a static field applies everywhere.
 * HYBRID_SCHEDULE_RULE checks the mobile network case first: with mobileNetSwitch 1,
 * mobileNetLeftFlow 5000, videoSize 3000, mobileNetStatus 1 and scheduleTimes 0 it returns 1. Once
 * scheduleTimes reaches 1 it falls to the matrix check, which gives 0 with matrixSwitch 0. The
 * scene code and the fetch value are fixed constants.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.sceneprocessor.Scene;

import java.util.List;

//交通灯配置
@Scene
public class TrafficLightConfig extends BaseSceneConfig {

    /**
     * Reads inside out: the frame is resized as RGB, padded with border value 114, then
     * mean-subtracted and scaled into a 320x320x3 input. The face model runs on that input, and
     * its 'output' tensor is passed with the source size to faceDetectPostProcess.
     */
    public static String FACE_DETECT_DSL =
            "faceDetectPostProcess(srcWidth, srcHeight, 6300, 16, _mtnn('TRAFFIC_LIGHT_DETECT_face_detect.mnn', dimensions, 'input', 1, _mtnn_subMeanMulScale(_mtnn_copyMakeBorder(_mtnn_resizeXXX('resizeRGB', data, srcWidth, srcHeight, resizeWidth, resizeHeight, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), resizeWidth, resizeHeight, 3, borderTop, borderBottom, borderLeft, borderRight, 114), 320, 320, 3, mean, scale, 1), 'output', 1)['output'])";

    /**
     * Uses the same pre-processing chain as the face DSL, but this model takes 'images' and yields
     * 'output0', and post-processing also gets the crop size.
     */
    public static String LICENSEPLATE_DETECT_DSL =
            "licensePlateDetectPostProcess(320, 0.3, 0.5, srcWidth, srcHeight, cropWidth, cropHeight, 6300, 6, _mtnn('TRAFFIC_LIGHT_DETECT_license_plate_detect.mnn', dimensions, 'images', 1, _mtnn_subMeanMulScale(_mtnn_copyMakeBorder(_mtnn_resizeXXX('resizeRGB', data, srcWidth, srcHeight, resizeWidth, resizeHeight, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), resizeWidth, resizeHeight, 3, borderTop, borderBottom, borderLeft, borderRight, 114), 320, 320, 3, mean, scale, 1), 'output0', 1)['output0'])";

    // 调度是否启用 0-关闭 1-开启
    public int HYBRID_SCHEDULE_SWITCH = 0;

    // 调度兜底SLA, 单位：分钟    ---多少分钟内调度完成
    public int SCHEDULE_SLA_TIME = 720;

    //调度最大次数
    public int SCHEDULE_MAX_TIMES = 5;

    /**
     * Static, unlike the neighbouring schedule limits, so one value holds for all instances.
     */
    public static int SCHEDULE_MAX_THRESHOLD = 50;

    // 移动网络调度场景开关 0-关闭 1-开启
    public int MOBILE_NET_SWITCH = 1;

    // matrix调度开关 0-关闭 1-开启
    public int MATRIX_DETECT_SWITCH = 0;

    // 调度缓存延迟,秒
    public static int SCHEDULE_CACHE_DELAY = 5;

    // 动态配置化匹配引擎，进行调度逻辑变更
    // 内置变量：
    // mobileNetSwitch    0-关闭，1-开启
    // mobileNetStatus    0-弱网，1-良网
    // videoSize          当前视频大小 单位k
    // mobileNetLeftFlow  当前移动网剩余流量  单位k
    // scheduleTimes      重调度次数，等于0时未发生过重调度
    // matrixSwitch       0-关闭，1-开启
    // cpuUsage           CPU占用
    // battery            手机电量
    // appLeftMemory      APP剩余内存，单位M
    // temperature        手机温度
    // fuseStatus         0-未熔断，1-已熔断
    // 返回值
    // 0 不调度
    // 1 移动网络调度
    // 3 matrix调度
    public String HYBRID_SCHEDULE_RULE =
            "_if(mobileNetSwitch == 1 && mobileNetLeftFlow >= videoSize && mobileNetStatus == 1 && scheduleTimes < 1, 1, _if(matrixSwitch == 1 && fuseStatus == 0 && battery > 30 && appLeftMemory > 100 && temperature < 60 && cpuUsage < 70, 3, 0))";

    //调度到移动网络的超时时间（单位：分）
    public int MOBILE_NET_SCHEDULE_TIMEOUT = 2;
    //调度到Matrix的超时时间(单位：分)
    public int MATRIX_DETECT_SCHEDULE_TIMEOUT = 10;

    //判断是否高速的阈值, 单位：分
    public static int SECOND_AS_HIGH_LANES = 3;

    public int SCHEDULE_DELAY_INTERVAL = 5;

    // 预处理及主处理流程的默认配置
    public String PREDICTOR_PROCESS_CONFIG = "{\"preProcess\":{"
            + "\"0\":\"occ,cross,camera,trafficlightDetect\","
            + "\"1\":\"occ,cross,camera,retrograde,occupyRoad\","
            + "\"2\":\"occ,cross,camera,retrograde,occupyRoad\"},"
            + "\"mainProcess\":{"
            + "\"0\":\"occ,cross,camera,trafficlightDetect\","
            + "\"1\":\"occ,cross,camera,retrograde,occupyRoad\","
            + "\"2\":\"occ,cross,camera,retrograde,occupyRoad\"}}";

    // 下面两个是逆行配置
    public static int RETROGRADE_USE_ROUTETAG_RESULT = 0;
    public static int RETROGRADE_DETECT_SWITCH = 0;

    // 记录骑行方向角度的最近帧数
    public static int RETROGRADE_RECENT_CNT = 20;

    /**
     * Has no initializer, so it starts at 0 like the switches given explicit values.
     */
    public static int RETROGRADE_ROUTETAG_SWITCH;

    /**
     * 占道检测开关,控制任务是否走占道检测逻辑
     */
    public int OCCUPYROAD_DETECT_SWITCH = 0;

    /**
     * 最大抽关键帧数
     */
    public static int MATRIX_DETECT_KEYIMAGE_COUNT = 5;
    /**
     * Per-instance caps, whereas MATRIX_DETECT_KEYIMAGE_COUNT is static and shared.
     */
    public int OCCUPYROAD_KEYIMAGE_COUNT = 5;
    public int RETROGRADE_KEYIMAGE_COUNT = 5;

    public static int TRAFFIC_RECORDING_MINIMUM_INTERVAL = 60;

    public static int WIFI_USUALLY_CONNECT_COUNT = 3;
    public static int WIFI_NET_SWITCH = 0;

    // 是否需要在预处理时进行扫路口检测及摄像头检测,1为开启 0为关闭
    public static int TRAFFIC_LIGHTS_PRE_PROCESS_SWITCH = 0;

    /**
     * mosaic算法使用的系数
     */
    public static float MOSAIC_IOS_FACTOR = 0.05f;

    // 空视频文件过滤开关，1为开启 0为关闭
    public static int EMPTY_VIDEO_FILE_FILTER = 1;

    // 压缩base64参数0-100，数字越大，清晰度越高，但大小越大
    public static int BITMAP_QUALITY = 20;

    // 是否需要缩减fence的类型数,1为开启 0为关闭,默认打开缩减开关
    public static int FENCE_TYPE_OPT_SWITCH = 1;

    //是否需要对缩减后的fence进行校验,1为开启 0为关闭
    public static int TRAFFIC_FENCE_CHECK_SWITCH = 1;

    // 是否需要依据routetag在线结果进行扫路口检测及摄像头检测,1为开启 0为关闭
    public static int CROSS_AND_CAMERA_DETECT_SWITCH = 0;

    //  精简动态record判断开关： 1：opening
    public static int DYNAMIC_RECORDER_BIZ_LIGHTNING_SWITCH = 1;

    //  扫路口回传视频开关
    public static int DYNAMIC_RECORDER_VIDEO_SWITCH = 1;

    // 路线特征标签开关
    public static int FEATURE_ROUTE_TAG_SWITCH = 0;
    /**
     * Has no initializer, so it stays null until assigned; readers must allow for null.
     */
    public static List<Integer> ROUTETAG_REQUEST_FENCE_TYPE_WHITELIST;

    @Override
    public int fetchTime() {
        return 1;
    }

    @Override
    public String getSceneCode() {
        // Fixed code that names this config scene.
        return "TRAFFIC_LIGHT_CONFIG";
    }

}
