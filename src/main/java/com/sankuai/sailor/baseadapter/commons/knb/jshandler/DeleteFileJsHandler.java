/*
 * Deletes a file on behalf of a web page, given a "filePath" argument that may be a knb-media
 * local id, a content URI or a plain file path. A knb-media id is first reduced to its "url"
 * parameter. A path starting with "content" is checked with a resolver query and then removed
 * through the resolver; any other path is checked for existence and write access and then deleted
 * with File.delete(). Each failure sends one error code: -1000 bad or empty arguments, -1001
 * delete failed, -1002 missing target, -1003 no permission. Both callbacks are overridden so that
 * every outcome is counted in two monitors before it goes back to the page.
 */
package com.sankuai.sailor.baseadapter.commons.knb.jshandler;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.utils.LocalIdUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.sankuai.sailor.baseadapter.commons.monitor.SailorMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteFileJsHandler extends BaseJsHandler {
    private static final String TAG = "DeleteFileJsHandler";

    @Override
    public final void exec() {
        // This runs before argsJson is read, so an invalid bean never reaches the path parsing
        // below.
        if (!CommonUtils2.isValidJsBean(jsBean())) {
            jsCallbackError(-1000, "Not valid args");
            SailorUtils.logWarnWithTag(TAG, "Not valid args");
            return;
        }

        // A missing "filePath" yields "", which the empty check below turns into a -1000 error.
        String originalFilePath = jsBean().argsJson.optString("filePath", "");
        String filePath = originalFilePath;
        // 如果入参以knb-media开头，表示是本地的资源标识符，需要解析出其中的url参数
        if (filePath.startsWith("knb-media")) {
            // Whatever getParam returns still goes through the empty check below.
            filePath = LocalIdUtils.getParam(filePath, "url");
        }
        if (TextUtils.isEmpty(filePath)) {
            jsCallbackError(-1000, "File path is empty");
            SailorUtils.logWarnWithTag(TAG, "File path is empty");
            return;
        }
        boolean success = false;
        // The prefix is tested on the resolved path, so a knb-media id whose url is a content URI
        // takes the resolver route.
        if (filePath.startsWith("content")) {
            // 处理content URI
            try {
                Uri contentUri = Uri.parse(filePath);
                MtContentResolver contentResolver = Privacy.createContentResolver(PushLogger.getContext(), "");
                boolean uriValid = true;
                // 只查询系统规定的一定会存在的字段
                try {
                    String[] projection = {MediaStore.Images.ImageColumns.DISPLAY_NAME};
                    // The query only probes whether the URI resolves. An exception marks it
                    // invalid (-1002) and skips the delete; a null cursor still counts as valid.
                    Cursor cursor = contentResolver.query(contentUri, projection, null, null, null);
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    jsCallbackError(-1002, "Content URI does not exist or is invalid");
                    SailorUtils.logWarnWithTag(TAG, "Content URI does not exist or is invalid: " + filePath, e);
                    uriValid = false;
                }

                if (uriValid) {
                    int rowsDeleted = contentResolver.delete(contentUri);
                    // Zero deleted rows count as failure and give -1001.
                    success = rowsDeleted > 0;

                    if (!success) {
                        jsCallbackError(-1001, "Failed to delete content URI");
                        SailorUtils.logWarnWithTag(TAG, "Failed to delete content URI: " + filePath);
                    }
                }
            } catch (SecurityException e) {
                // A SecurityException thrown by the probe query is already caught by the inner
                // catch as -1002, so only one thrown by delete() or earlier setup reaches this
                // -1003 branch.
                jsCallbackError(-1003, "Permission denied to delete content URI");
                SailorUtils.logWarnWithTag(TAG, "Permission denied to delete content URI: " + filePath, e);
            } catch (Exception e) {
                jsCallbackError(-1001, "Error deleting content URI: " + e.getMessage());
                SailorUtils.logWarnWithTag(TAG, "Error deleting content URI: " + filePath, e);
            }
        } else {
            // 处理常规文件路径
            File file = new File(filePath);
            // Existence is tested before write access, so a missing file reports -1002 rather than
            // -1003.
            if (!file.exists()) {
                jsCallbackError(-1002, "File does not exist");
                SailorUtils.logWarnWithTag(TAG, "File does not exist: " + filePath);
            } else if (!file.canWrite()) {
                jsCallbackError(-1003, "Permission denied to delete file");
                SailorUtils.logWarnWithTag(TAG, "Permission denied to delete file: " + filePath);
            } else {
                // 执行删除操作
                success = file.delete();
                if (!success) {
                    jsCallbackError(-1001, "Failed to delete file");
                    SailorUtils.logWarnWithTag(TAG, "Failed to delete file: " + filePath);
                }
            }
        }
        // Every failure branch above has already called jsCallbackError and left success false, so
        // each call sends exactly one callback.
        if (success) {
            try {
                JSONObject result = new JSONObject();
                result.put("success", true);
                result.put("filePath", filePath);
                jsCallback();
                SailorUtils.logWarnWithTagCopy(TAG, "File deleted successfully: " + filePath);
            } catch (Exception e) {
                // 即使创建结果对象失败，只要删除操作成功，也视为成功
                jsCallback();
                SailorUtils.logWarnWithTagCopy(TAG, "File deleted successfully but failed to create result: " + filePath);
            }
        }
    }

    @Override
    public final String getSignature() {
        return "YmTvlEi19rGsVs82qYZF5J8igFJj/LpwDucXZ8OEtY92f0aSrnhvNroNGPnvFh8qOCgIvduCsG8vdrodYlOYRw==";
    }

    @Override
    public final void jsCallback() {
        // Success is counted in both monitors before the base class answers the page.
        CourierMonitor.getInstance().reportEvent("deleteFileBridgeSuccess", null);
        SailorMonitor.getInstance().report("deleteFileBridgeSuccess", 1F, null);
        super.jsCallback();
    }

    @Override
    public final void jsCallbackError(int code, String msg) {
        // Only the CourierMonitor event carries the error code tag; the SailorMonitor report has
        // no tags.
        Map<String, String> tags = new HashMap<>();
        tags.put("errorCode", String.valueOf(code));
        CourierMonitor.getInstance().reportEvent("deleteFileBridgeFail", tags);
        SailorMonitor.getInstance().report("deleteFileBridgeFail", 1F, null);
        super.jsCallbackError(code, msg);
    }
}
