/*
 * Checked error that CSI methods throw or pass to Callback.onFail to report a failure to H5, with
 * a numeric code, a message and an optional payload. CsiCall unwraps one thrown from a reflected
 * method and hands it to the callback unchanged. The class also holds shared constant instances:
 * three-digit generic errors first, then feature groups that reuse codes from 10001 upward.
 */
package com.meituan.banma.csi.base;

public class CsiError extends Exception {
    /**
     * The code is not unique across features: 10001 alone covers a missing file, a scan error, a
     * missing waybill and more, so read it together with the method that raised it.
     */
    public final int code;
    public final String msg;
    /**
     * Optional extra data for the caller; null when the two-argument constructor is used.
     */
    public final Object body;

    public CsiError(int code, String msg) {
        this(code, msg, null);
    }

    /**
     * msg is not passed to Exception, so getMessage() returns null; callers read the msg field
     * instead.
     */
    public CsiError(int code, String msg, Object body) {
        this.code = code;
        this.msg = msg;
        this.body = body;
    }

    @Override
    public String toString() {
        return "CsiError{code=" + code + ", msg='" + msg + "', body=" + body + "}";
    }

    /**
     * These are shared instances and equals is not overridden, so compare by reference; a freshly
     * built CsiError with the same code will not match. Their stack traces are the ones recorded
     * when the class was initialized.
     */
    public static final CsiError INNER_ERROR = new CsiError(500, "未知异常");
    public static final CsiError ILLEGAL_ARGUMENT = new CsiError(400, "参数错误");
    public static final CsiError PERMISSION_DENIED = new CsiError(401, "没有权限");
    public static final CsiError TIMEOUT = new CsiError(504, "执行超时");

    /**
     * Declaration order carries no meaning here: COPY_TO_ALBUM_FAIL is 10003 and UPLOAD_FILE_FAIL
     * is 10002.
     */
    public static final CsiError FILE_PATH_ILLEGAL = new CsiError(10001, "文件不存在");
    public static final CsiError COPY_TO_ALBUM_FAIL = new CsiError(10003, "存入系统相册失败");
    public static final CsiError UPLOAD_FILE_FAIL = new CsiError(10002, "上传失败");

    public static final CsiError SCAN_QR_CODE_FAIL = new CsiError(10001, "扫码错误");
    public static final CsiError SCAN_QR_CODE_CANCEL = new CsiError(10002, "用户取消");

    /**
     * Codes also collide inside one group: VIEW_NOT_FOUND and GENERATE_MASK_FAIL are both 10002,
     * so tell them apart by reference or by msg.
     */
    public static final CsiError IMG_COMPRESS_FAIL = new CsiError(10003, "压缩图片失败");
    public static final CsiError SAVE_IMG_FAIL = new CsiError(10001, "图片保存失败");
    public static final CsiError VIEW_NOT_FOUND = new CsiError(10002, "找不到控件");
    public static final CsiError GENERATE_MASK_FAIL = new CsiError(10002, "生成水印图片失败");

    public static final CsiError FILE_LOAD_FAIL = new CsiError(10003, "图片加载失败");

    /**
     * SHARE_FAIL and FILE_IO_FAIL share 10002 as well.
     */
    public static final CsiError SHARE_WX_NOT_INSTALL = new CsiError(10001, "未安装微信");
    public static final CsiError SHARE_FAIL = new CsiError(10002, "分享失败");
    public static final CsiError SHARE_CANCEL = new CsiError(10003, "分享取消");
    public static final CsiError FILE_IO_FAIL = new CsiError(10002, "本地IO异常");
    public static final CsiError FILE_DOWNLOAD_FAIL = new CsiError(10003, "文件下载失败");

    public static final CsiError CHOOSE_IMG_FAIL = new CsiError(10001, "获取图片失败");
    public static final CsiError CHOOSE_IMG_CANCEL = new CsiError(10002, "用户取消");

    public static final CsiError CHOOSE_VIDEO_FAIL = new CsiError(10001, "通用错误");
    public static final CsiError CHOOSE_VIDEO_NOT_SUPPORT = new CsiError(10002, "无法使用相机");
    public static final CsiError CHOOSE_VIDEO_CANCEL = new CsiError(10003, "用户取消");
    public static final CsiError CHOOSE_VIDEO_MAX = new CsiError(10004, "生成视频文件大小超过阈值");

    public static final CsiError PREVIEW_IMAGE_FAIL = new CsiError(10001, "打开失败");
    public static final CsiError PREVIEW_IMAGE_ILLEGAL_ARGUMENT = new CsiError(10002, "参数错误");

    public static final CsiError PLAY_VIDEO_ERROR = new CsiError(10001, "播放失败");
    public static final CsiError PLAY_VIDEO_INPUT_INVALID = new CsiError(10002, "参数错误");
    public static final CsiError PLAY_VIDEO_NOT_SUPPORT = new CsiError(10003, "没有可用播放器");

    public static final CsiError STORAGE_TYPE_ERROR = new CsiError(10001, "类型错误");

    public static final CsiError DEVICE_INVALID = new CsiError(10001, "设备不支持");

    public static final CsiError PERMISSION_PARAMETER_ERROR = new CsiError(10001, "参数错误");
    public static final CsiError PERMISSION_REJECT = new CsiError(10002, "权限被拒绝");

    /**
     * PERMISSION_INVALID_TOKEN uses 10010, outside the 10001 to 10002 range of the permission
     * entries above it.
     */
    public static final CsiError PERMISSION_INVALID_TOKEN = new CsiError(10010, "权限错误");

    public static final CsiError AUDIO_RECORD_FAIL = new CsiError(10001, "开启录音失败");
    public static final CsiError AUDIO_RECORD_PARAM_ILLEGAL = new CsiError(10002, "初始化设置失败");

    public static final CsiError AUDIO_PLAY_NO_PARAM = new CsiError(10001, "缺少参数");
    public static final CsiError AUDIO_PLAY_FILE_NOT_EXIST = new CsiError(10002, "音频文件不存在");

    /**
     * This audio group skips 10003 and 10004.
     */
    public static final CsiError AUDIO_PLAY_FILE_CHANGE_STATUS_FAST = new CsiError(10005, "开工/收工操作频繁");
    public static final CsiError AUDIO_PLAY_FILE_DOWNLOAD_FAIL = new CsiError(10006, "音频文件下载失败");

    /**
     * WAYBILL_ID_ILLEGAL and WAYBILL_LIST_TYPE_ILLEGAL both use 10001.
     */
    public static final CsiError WAYBILL_ID_ILLEGAL = new CsiError(10001, "找不到运单");
    public static final CsiError WAYBILL_LIST_TYPE_ILLEGAL = new CsiError(10001, "列表类型传入错误");
    public static final CsiError WAYBILL_UNAVAILABLE_CANCEL_CODE = new CsiError(10002, "取消code无效");
    public static final CsiError WAYBILL_NOT_SUPPORT = new CsiError(10003, "不支持此操作");

    public static final CsiError WAYBILL_API_ERROR = new CsiError(10001, "请求失败");
    public static final CsiError WAYBILL_AUTO_ARRIVE_POI_ERROR = new CsiError(10002, "到店失败");

    public static final CsiError USER_CALL_PHONE_NOT_SET = new CsiError(10002, "没有设置主叫号码");
    public static final CsiError PRIVACY_PHONE_PROTECT_OFF = new CsiError(10003, "没有打开隐私号保护");
    public static final CsiError GET_PRIVACY_PHONE_FAIL = new CsiError(10004, "获取隐私号失败");

    public static final CsiError YODA_FAIL = new CsiError(10001, "验证失败");
    public static final CsiError YODA_CANCEL = new CsiError(10002, "用户取消");

    /**
     * WORK_STATUS_ERROR, AUTO_ONLINE_FAIL and DECRYPT_STRING_ERROR all use 10001, so a caller
     * matching on code alone cannot tell them apart.
     */
    public static final CsiError WORK_STATUS_ERROR = new CsiError(10001, "状态错误");
    public static final CsiError AUTO_ONLINE_FAIL = new CsiError(10001, "设置失败");
    public static final CsiError DECRYPT_STRING_ERROR = new CsiError(10001, "入参为空或解密后字符串为空");
    public static final CsiError DECRYPT_TYPE_ERROR = new CsiError(10002, "解密类型不支持");
}
