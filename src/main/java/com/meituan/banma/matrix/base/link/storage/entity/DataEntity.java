/*
 * Holds one row of the iot_data table: a timestamped, typed data string tied to a link id and a
 * status, plus a flag marking whether data is stored encrypted. Static helpers encrypt data before
 * it is cached and decrypt it before it is reported, and they convert the payload fields to and
 * from ContentValues.
 */
package com.meituan.banma.matrix.base.link.storage.entity;

import android.content.ContentValues;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.meituan.banma.matrix.base.link.util.EncryptUtils;

import java.util.List;

@Keep
@Entity(tableName = "iot_data")
public class DataEntity implements Cloneable {
    /**
     * An id of 0 means unset, and Room assigns a value on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long time;
    /**
     * 数据内容
     */
    private String data;
    /**
     * 数据类型
     */
    private String type;
    /**
     * 为 1 时表示 data 已加密
     */
    private int flag;
    /**
     * Not a table column; it travels only through ContentValues.
     */
    @Ignore
    private String extra;
    /**
     * 所属连接
     */
    private long linkId;
    private int status;

    /**
     * Mutates and returns the same object: flag becomes 1 and data is replaced by its encrypted
     * form, which reportEntity reverses.
     */
    public static DataEntity cacheEntity(DataEntity entity) {
        entity.flag = 1;
        entity.data = EncryptUtils.encrypt(entity.data);
        return entity;
    }

    /**
     * Reads only type, time, data, extra and flag, so id, linkId and status stay 0. The time and
     * flag keys must be present, since a missing key gives null and unboxing it into the long or
     * int setter throws NullPointerException.
     */
    public static DataEntity fromContentValues(ContentValues contentValues) {
        DataEntity dataEntity = new DataEntity();
        dataEntity.setType(contentValues.getAsString("type"));
        dataEntity.setTime(contentValues.getAsLong("time"));
        dataEntity.setData(contentValues.getAsString("data"));
        dataEntity.setExtra(contentValues.getAsString("extra"));
        dataEntity.setFlag(contentValues.getAsInteger("flag"));
        return dataEntity;
    }

    public static DataEntity reportEntity(DataEntity entity) {
        // Only entities with flag 1 are decrypted, so calling this again on reported data leaves
        // it unchanged.
        if (entity.flag == 1) {
            entity.flag = 0;
            entity.data = EncryptUtils.decrypt(entity.data);
        }
        return entity;
    }

    public static List<DataEntity> reportEntity(List<DataEntity> entityList) {
        // A null or empty list is returned as given; otherwise each element is decrypted in place
        // and the same list comes back.
        if (entityList != null && entityList.size() != 0) {
            for (int i = 0; i < entityList.size(); i++) {
                reportEntity(entityList.get(i));
            }
        }
        return entityList;
    }

    public String getData() {
        return this.data;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getFlag() {
        return this.flag;
    }

    public long getId() {
        return this.id;
    }

    public long getLinkId() {
        return this.linkId;
    }

    public int getStatus() {
        return this.status;
    }

    public long getTime() {
        return this.time;
    }

    public String getType() {
        return this.type;
    }

    public void setData(String dataEntity) {
        this.data = dataEntity;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String dataEntity) {
        this.type = dataEntity;
    }

    /**
     * Writes the same five keys fromContentValues reads, so the pair round-trips only those
     * fields.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", Long.valueOf(this.time));
        contentValues.put("data", this.data);
        contentValues.put("type", this.type);
        contentValues.put("extra", this.extra);
        contentValues.put("flag", Integer.valueOf(this.flag));
        return contentValues;
    }

    /**
     * Object.clone makes a shallow copy, so the String fields are shared.
     */
    @Override
    public DataEntity clone() throws CloneNotSupportedException {
        return (DataEntity) super.clone();
    }
}
