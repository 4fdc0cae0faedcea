/*
 * Turns annotations on one interface method into link settings, then handles each call by
 * serialising its first argument into a report. Objects and object elements of arrays get an
 * equipment type and a collection timestamp. The record count goes to LinkMonitor. In the daemon
 * process the entity goes straight to Link's data handler; in other processes it goes through the
 * IoT content provider, with the link settings attached as JSON. The single LinkInfo is built once
 * at parse time and reused by every later call of that method.
 */
package com.meituan.banma.matrix.base.link;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.base.link.annotation.ArrayData;
import com.meituan.banma.matrix.base.link.annotation.Compressed;
import com.meituan.banma.matrix.base.link.annotation.DeviceType;
import com.meituan.banma.matrix.base.link.annotation.LinkType;
import com.meituan.banma.matrix.base.link.annotation.RealTime;
import com.meituan.banma.matrix.base.link.monitor.LinkMonitor;
import com.meituan.banma.matrix.base.link.storage.IotContentProvider;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.config.MatrixConfig;
import com.meituan.banma.matrix.utils.IotJson;
import com.sankuai.meituan.retrofit2.http.Path;

import java.lang.reflect.Method;

public class LinkServiceMethod<T> extends ServiceMethod<T> {

    private IotType iotType;

    private LinkInfo info = new LinkInfo();

    private LinkServiceMethod() {

    }

    public static <T> ServiceMethod<T> parseAnnotations(Method method) {
        LinkServiceMethod<T> serviceMethod = new LinkServiceMethod();

        LinkInfo info = serviceMethod.getInfo();

        // Without @Path, the configured default URL is used.
        if (method.isAnnotationPresent(Path.class)) {
            info.setRelativeUrl(method.getAnnotation(Path.class).value());
        } else {
            info.setRelativeUrl(MatrixConfig.IOT_LINK_RELATIVE_URL);
        }

        if (method.isAnnotationPresent(RealTime.class)) {
            info.setRealTime(method.getAnnotation(RealTime.class).value());
        }

        if (method.isAnnotationPresent(Compressed.class)) {
            info.setCompressed(method.getAnnotation(Compressed.class).value());
        }

        if (method.isAnnotationPresent(LinkType.class)) {
            info.setLinkType(method.getAnnotation(LinkType.class).value());
        }

        // Only the presence of @ArrayData matters; its members are not read.
        if (method.isAnnotationPresent(ArrayData.class)) {
            ArrayData arrayData = method.getAnnotation(ArrayData.class);
            info.setArrayData(true);
        }

        if (method.isAnnotationPresent(DeviceType.class)) {
            DeviceType type = method.getAnnotation(DeviceType.class);
            serviceMethod.iotType = type.value();
        }

        // Parsing fails at the first proxy call for a method that has no link type, or whose
        // resulting URL is empty.
        if (TextUtils.isEmpty(info.getLinkType())) {
            throw new IllegalArgumentException("LinkType not present or null");
        }

        if (TextUtils.isEmpty(info.getRelativeUrl())) {
            throw new IllegalArgumentException("Path not present or null");
        }

        return serviceMethod;
    }

    public LinkInfo getInfo() {
        return info;
    }

    /**
     * The timestamp is in whole seconds, for example 12,345 ms becomes 12. Existing keys with
     * these names are overwritten.
     */
    private void addCommonParams(JsonObject object) {
        int typeValue = iotType != null ? iotType.getValue() : 0;
        long now = AppClock.currentTimeMillis() / 1000;
        object.addProperty("equipmentType", typeValue);
        object.addProperty("collectTimestamp", now);

    }

    @Override
    public T invoke(Object[] args) {
        // Only args[0] is used; further arguments are ignored.
        if (args.length <= 0) return null;

        String data;
        int count = 1;
        // A String is sent unchanged, without common params, and counts as 1 even if it holds an
        // array.
        if (args[0] instanceof String) {
            data = (String) args[0];
        } else {
            JsonElement element = IotJson.gson().toJsonTree(args[0]);
            if(element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                // Only object elements get common params, but count covers every element of the
                // array.
                for(JsonElement e : array){
                    if(e.isJsonObject()){
                        addCommonParams(e.getAsJsonObject());
                    }
                }
                count = array.size();
            } else {
                // Gson throws IllegalStateException here when the argument serialises to a
                // primitive or to JsonNull.
                addCommonParams(element.getAsJsonObject());
            }
            data = element.toString();
        }

        LinkMonitor.getInstance().collectMonitor(info.getLinkType(), count, info.isRealTime());

        DataEntity entity = new DataEntity();
        entity.setData(data);
        entity.setTime(AppClock.currentTimeMillis());
        entity.setType(info.getLinkType());

        String myProcessName = ProcessUtil.myShortProcessName(Link.getContext());
        // outside the daemon process, hand the entity over through the content provider
        if (!myProcessName.equals("daemon")) {
            Context context = Link.getContext();
            // The link settings travel with the entity as JSON, because this process does not pass
            // the LinkInfo object itself.
            entity.setExtra(IotJson.gson().toJson(info));
            if (IotContentProvider.URI_IOT == null) {
                IotContentProvider.initConstants();
            }
            context.getContentResolver().insert(IotContentProvider.URI_IOT, entity.toContentValues());
        } else {
            Link.getDataHandler().handleMessage(entity, info);
        }

        // Always returns null, so any return value declared on the interface method carries no
        // data.
        return null;
    }
}
