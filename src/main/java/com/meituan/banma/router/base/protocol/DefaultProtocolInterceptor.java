/*
 * Validates a parsed route before it opens. The target and path must be present, and for pageType
 * 1 each parameter declared for the path in SchemeRouteMaps.schemeParamsMap is checked for
 * presence and type. checkParams reports its own failures to the callback, so intercept calls
 * onSuccess only when the checks pass. Codes are 103 for a missing target or path, 105 for a
 * missing required parameter, 108 for a wrong type and 110 for an exception.
 */
package com.meituan.banma.router.base.protocol;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.router.base.define.SchemeRouteMaps;
import com.meituan.banma.router.base.degrade.PageDegradeDataModel;
import com.meituan.banma.routerconfig.annotation.Param;
import com.meituan.banma.routerconfig.bean.ParamData;

import java.util.Map;

public class DefaultProtocolInterceptor implements ProtocolInterceptor {

    private static final String TAG = "DefaultProtocolInterceptor";

    /**
     * Tries the matching parse method and returns whether it succeeded; range counts, so "200"
     * fails as Byte and "1.5" fails as Int. Boolean accepts only true or false, in any letter
     * case. A type with no case here leaves isLegal true.
     */
    public boolean checkParamType(String value, Param.Type type){
        boolean isLegal = true;
        switch (type){
            case Int:
                try{
                    Integer.parseInt(value);
                }catch (Exception e){
                    LogUtils.e(TAG, "类型转换异常" + value + "不是Int类型");
                    isLegal = false;
                }
                break;
            case Byte:
                try{
                    Byte.parseByte(value);
                }catch (Exception e){
                    LogUtils.e(TAG, "类型转换异常" + value + "不是Byte类型");
                    isLegal = false;
                }
                break;
            case Short:
                try{
                    Short.parseShort(value);
                }catch (Exception e){
                    LogUtils.e(TAG, "类型转换异常" + value + "不是Short类型");
                    isLegal = false;
                }
                break;
            case Long:
                try{
                    Long.parseLong(value);
                }catch (Exception e){
                    LogUtils.e(TAG, "类型转换异常" + value + "不是Long类型");
                    isLegal = false;
                }
                break;
            case Float:
                try{
                    Float.parseFloat(value);
                }catch (Exception e){
                    LogUtils.e(TAG, "类型转换异常" + value + "不是Float类型");
                    isLegal = false;
                }
                break;
            case Double:
                try{
                    Double.parseDouble(value);
                }catch (Exception e){
                    LogUtils.e(TAG, "类型转换异常" + value + "不是Double类型");
                    isLegal = false;
                }
                break;
            case Boolean:
                try{
                    if(value.equalsIgnoreCase("true")||value.equalsIgnoreCase("false")) {
                        // 合法的布尔值
                    }else{
                        isLegal = false;
                    }
                }catch (Exception e){
                    LogUtils.e(TAG, "类型转换异常" + value + "不是Boolean类型");
                    isLegal = false;
                }
                break;
        }

         return isLegal;
    }


    public boolean checkParams(int pageType, ProtocolDataBean<Map<String, String>> protocolDataBean, ProtocolInterceptorCallback callback){

        boolean isLegal = true;
        // Checks are skipped when the degrade switch is on, when the page type is not 1, or when
        // no parameter rules are loaded; each returns true without touching the callback.
        if(PageDegradeDataModel.getInstance().isParamDegrade()){
            isLegal = true;
        }else if(pageType != 1){
            isLegal = true;
        }else if(SchemeRouteMaps.schemeParamsMap == null || SchemeRouteMaps.schemeParamsMap.isEmpty()){
            isLegal = true;
        }else{
            Map<String, String> paramData = protocolDataBean.getData();

            // Rules are looked up by path, and a path with no rules passes.
            ParamData[] paramConfigs = SchemeRouteMaps.schemeParamsMap.get(protocolDataBean.getPath());

            if(paramConfigs != null && paramConfigs.length != 0){
                for(int j = 0; j< paramConfigs.length; j++){

                    ParamData paramData1 = paramConfigs[j];
                    // Null rules and rules without a name or type are ignored rather than failing
                    // the route.
                    if(paramData1 == null) continue;

                    String paramName = paramData1.name;
                    Param.Type paramType = paramData1.type;
                    boolean isMust = paramData1.isMust;

                    //过滤非法case
                    if(TextUtils.isEmpty(paramName) || paramType == null ){
                        continue;
                    }

                    //关键参数 非空校验
                    if(paramData == null || TextUtils.isEmpty(paramData.get(paramName))){
                        if(isMust){
                            LogUtils.e(TAG, "   缺少关键参数" + paramName);
                            if(callback!=null){
                                callback.onError(105);
                            }
                            isLegal = false;
                            break;
                        }
                        continue;
                    }

                    //参数类型校验
                    if(checkParamType(paramData.get(paramName),paramType)){
                        continue;
                    }else{
                        if(callback!=null){
                            callback.onError(108);
                        }
                        isLegal = false;
                        break;
                    }

                }
            }

        }

        return isLegal;
    }

    @Override
    public void intercept(int pageType,ProtocolDataBean <Map<String,String>> protocolDataBean, ProtocolInterceptorCallback callback ) {

        LogUtils.d(TAG, "checking route protocol "  + protocolDataBean.toString() + " pagetype " + pageType);
        try{

            //校验必要字段
            if (TextUtils.isEmpty(protocolDataBean.getTarget())
                    || TextUtils.isEmpty(protocolDataBean.getPath())) {
                callback.onError(103);
                return;
            }

            // On failure checkParams has already called onError, so this branch only logs.
            if(!checkParams(pageType, protocolDataBean, callback)){
                LogUtils.e(TAG, "paramDegrade==" + PageDegradeDataModel.getInstance().isParamDegrade() + " pageType==" + pageType);
            }else{
                callback.onSuccess();
            }

        }catch (Exception e){
            LogUtils.e(TAG, "跳转route协议校验异常："
                    + e.getMessage() + "\n"
                    + "协议：" + protocolDataBean.toString() + " pagetype " + pageType);

            // Exceptions thrown inside the checks become error 110 instead of propagating.
            callback.onError(110);
        }
    }
}
