/*
 * Exposes font checks and font loading to scripts and passes the work to the shared
 * MPFontInfoManager. isFontAvailable asks the manager whether the stored font file for a family
 * exists. loadFontFace validates its arguments, pulls the URL out of a CSS-style source and
 * answers at once when the family's recorded file is present. Otherwise it starts a download whose
 * result reaches the callback.
 */
package com.sankuai.waimai.machpro.module.builtin.font;

import android.text.TextUtils;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.daltavo.base.SupportJSThreadMethod;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SupportJSThread
public class WMFontModule extends MPModule {

    public WMFontModule(MPContext context) {
        super(context);
    }

    @JSMethod(methodName = "isFontAvailable")
    public boolean isFontAvailable(MachMap args) {
        // Any non-null value is turned into text with String.valueOf; a missing or empty family
        // returns false without reading storage.
        String fontFamily = args.get("family") == null ? null : String.valueOf(args.get("family"));

        if (TextUtils.isEmpty(fontFamily)) {
            return false;
        }

        return MPFontInfoManager.getInstance().fontExist(fontFamily);
    }

    @JSMethod(methodName = "loadFontFace")
    @SupportJSThreadMethod
    public void loadFontFace(MachMap args, final MPJSCallBack callBack) {
        String source = args.get("source") == null ? null : String.valueOf(args.get("source"));
        String fontFamily = args.get("family") == null ? null : String.valueOf(args.get("family"));
        int timeout;
        Object timeoutObj = args.get("timeout");
        if (timeoutObj != null) {
            // Timeout is in seconds, matching how downloadFont applies it; 30 is used when the
            // argument is absent.
            timeout = ConvertUtils.toInt(timeoutObj);
        } else {
            timeout = 30;
        }

        // Missing or empty arguments are reported through the callback rather than thrown; without
        // a callback the call simply returns.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(fontFamily)) {
            if (callBack != null) {
                MachMap machMap = new MachMap();
                machMap.put("success", false);
                machMap.put("errorMsg", "family或source参数为空");
                callBack.invoke(machMap);
            }
            return;
        }

        // Takes the first url("...") in source, matching non-greedily so it stops at the first
        // closing quote and parenthesis. Example: url("a/f.ttf") format("truetype") yields
        // a/f.ttf, while single quotes or an unquoted url(...) do not match and are reported as a
        // format error.
        String pattern = "url\\(\"(.*?)\"\\)";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(source);
        String url;
        if (m.find()) {
            url = m.group(1);
        } else {
            if (callBack != null) {
                MachMap machMap = new MachMap();
                machMap.put("success", false);
                machMap.put("errorMsg", "source参数格式错误");
                callBack.invoke(machMap);
            }
            return;
        }

        // A recorded path that passes ErrorMessageAndFileSteps.fileExists counts as already loaded, so success is reported at
        // once and no download starts.
        String fontPath = MPFontInfoManager.getInstance().getFontPath(fontFamily);
        // The lookup is keyed by family only, so a different URL for a family that is already
        // stored does not start a new download.
        if (!TextUtils.isEmpty(fontPath) && ErrorMessageAndFileSteps.fileExists(fontPath)) {
            if (callBack != null) {
                MachMap machMap = new MachMap();
                machMap.put("success", true);
                machMap.put("errorMsg", "字体已存在");
                callBack.invoke(machMap);
            }
        } else {
            MPFontInfoManager.getInstance().downloadFont(url, fontFamily, callBack, timeout);
        }
    }
}
