/*
 * Carries an event key, a tag map and an untyped extra through the MatrixEvent accessors, and can
 * be passed between components as a Parcelable. Only the key and the tags cross a parcel, and the
 * Parcel constructor must read them in the same order that writeToParcel writes them.
 */
package com.meituan.banma.matrix.waybill.event;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.meituan.banma.matrix.base.event.MatrixEvent;

import java.util.HashMap;
import java.util.Map;

@Keep
public class MatrixAlgEvent extends MatrixEvent implements Parcelable {

    public String eventKey;

    public Map<String, Object> tags;

    public Object extra;

    public MatrixAlgEvent(String eventKey, Map<String, Object> tags) {
        this.eventKey = eventKey;
        this.tags = tags;
    }

    @Override
    public String eventKey() {
        return eventKey;
    }

    @Override
    public Map eventParams() {
        return tags;
    }

    @Override
    public Object extra() {
        return extra;
    }

    /**
     * Looks the key up in MatrixConstants, so keys outside its lists, and a null key, give 0.
     */
    public int getEventCode() {
        return MatrixConstants.getEventCode(eventKey);
    }

    public static final Creator<MatrixAlgEvent> CREATOR = new Creator<MatrixAlgEvent>() {
        @Override
        public MatrixAlgEvent createFromParcel(Parcel in) {
            return new MatrixAlgEvent(in);
        }

        @Override
        public MatrixAlgEvent[] newArray(int size) {
            return new MatrixAlgEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // extra is not written, so a copy rebuilt from the parcel has a null extra.
        dest.writeString(this.eventKey);
        dest.writeMap(this.tags);
    }

    public MatrixAlgEvent(Parcel in) {
        this.eventKey = in.readString();
        this.tags = new HashMap<>();
        in.readMap(this.tags, Map.class.getClassLoader());
    }
}
