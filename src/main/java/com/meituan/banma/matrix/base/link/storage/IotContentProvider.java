package com.meituan.banma.matrix.base.link.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.utils.IotJson;

/**
 * Runs in the daemon process: the other processes insert their link data here, each row carrying its LinkInfo as
 * JSON in extra, and it goes to the link's data handler as if it had been reported in the daemon. Authority:
 * the package name followed by ".matrix.iot".
 */
public class IotContentProvider extends ContentProvider {
    public static volatile Uri URI_IOT;

    public static void initConstants() {
        URI_IOT = Uri.parse("content://" + Link.getContext().getPackageName() + ".matrix.iot/iot");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null) {
            return null;
        }
        DataEntity entity = DataEntity.fromContentValues(values);
        LinkInfo info = TextUtils.isEmpty(entity.getExtra()) ? null : IotJson.fromJson(entity.getExtra(), LinkInfo.class);
        entity.setExtra(null);
        long id = Link.getDataHandler().handleMessage(entity, info);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
