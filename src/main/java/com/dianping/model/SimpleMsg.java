/*
 * Status and result message that can be filled from an archive stream through handle, from an
 * Android Parcel through CREATOR, or by its constructors and FACTORY. handle maps numeric member
 * keys onto fields. CREATOR reads the same eleven values, in the same order, that writeToParcel
 * writes. The message goes back out as JSON through toJsonString or as "title : content" through
 * toString. Parcel values carry no names, so the read order and the write order must stay
 * identical.
 */
package com.dianping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.ArchiveHandler;
import com.dianping.archive.ArchiveInput;
import com.dianping.archive.TypedMarker;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleMsg implements Parcelable, ArchiveHandler {
	public static final Parcelable.Creator<SimpleMsg> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel source) {
            // Starts from the constructor that sets nothing, so each field then comes from the
            // parcel.
            SimpleMsg msg = new SimpleMsg(0);
            msg.yodaRequestCode = "";
            // success travels as an int: 1 reads as true and any other value reads as false.
            msg.success = source.readInt() == 1;
            msg.statusCode = source.readInt();
            msg.title = source.readString();
            msg.content = source.readString();
            msg.icon = source.readInt();
            msg.flag = source.readInt();
            msg.data = source.readString();
            msg.errorMsg = source.readString();
            msg.errorCode = source.readInt();
            msg.returnId = source.readInt();
            msg.yodaRequestCode = source.readString();
            return msg;
        }

        @Override
        public final Object[] newArray(int size) {
            return new SimpleMsg[size];
        }
    };
	public static final SimpleMsgFactory FACTORY = new SimpleMsgFactory();
	public String content;
	public String data;
	public String errorMsg;
	public String title;
	public boolean success;
	public int statusCode;
	public int icon;
	public int flag;
	public int errorCode;
	public int returnId;
	public String yodaRequestCode;

	/**
	 * The archive type code picks the defaults: 37021 gets the no-argument constructor with
	 * success true, and any other code gets the same empty values with success false.
	 */
	public static class SimpleMsgFactory implements TypedMarker<SimpleMsg> {
        @Override
        public final SimpleMsg newMessage(int type) {
            SimpleMsg msg;
            if (type == 37021) {
                msg = new SimpleMsg();
            } else {
                // Any other type code yields an instance with success unset and empty values.
                msg = new SimpleMsg(0);
                msg.success = false;
                msg.statusCode = 0;
                msg.title = "";
                msg.content = "";
                msg.icon = 0;
                msg.flag = 0;
                msg.data = "";
                msg.errorMsg = "";
                msg.errorCode = 0;
                msg.returnId = 0;
                msg.yodaRequestCode = "";
            }
            return msg;
        }
    }

	public SimpleMsg() {
		this.success = true;
		this.statusCode = 0;
		this.title = "";
		this.content = "";
		this.icon = 0;
		this.flag = 0;
		this.data = "";
		this.errorMsg = "";
		this.errorCode = 0;
		this.returnId = 0;
		this.yodaRequestCode = "";
	}

	/**
	 * Builds a preset message with status 418 and the given data. errorMsg is never set here and
	 * stays null, so toJsonString leaves it out, because putOpt skips null values; errorCode and
	 * returnId stay 0.
	 */
	public SimpleMsg(String data) {
		this.yodaRequestCode = "";
		this.success = true;
		this.statusCode = 418;
		this.title = "yoda";
		this.content = "request hit yoda logic";
		this.icon = 0;
		this.flag = 0;
		this.data = data;
	}

	/**
	 * Sets only title, content and statusCode; data and errorMsg stay null and drop out of
	 * toJsonString, while icon, flag, errorCode and returnId stay 0.
	 */
	public SimpleMsg(String title, String content, int statusCode) {
		this.yodaRequestCode = "";
		this.success = true;
		this.title = title;
		this.content = content;
		this.statusCode = statusCode;
	}

	// Leaves every field at its default value.
	public SimpleMsg(int i) {
	}

	@Override
	public final void handle(ArchiveInput archivein) throws ArchiveException {
		// Reads keys until readMemberKey gives zero or less. Each known key sets one field; an
		// unknown key has its value skipped so the stream lines up on the next key. If a key
		// appears twice, the later value wins.
		while (true) {
			int i = archivein.readMemberKey();
			if (i > 0) {
				switch (i) {
					case 141:
						this.statusCode = archivein.readInt();
						break;
					case 2633:
						this.success = archivein.readBoolean();
						break;
					case 14057:
						this.title = archivein.readString();
						break;
					case 17659:
						this.errorCode = archivein.readInt();
						break;
					case 22454:
						this.content = archivein.readString();
						break;
					case 25578:
						this.data = archivein.readString();
						break;
					case 29544:
						this.errorMsg = archivein.readString();
						break;
					case 29613:
						this.flag = archivein.readInt();
						break;
					case 36933:
						this.yodaRequestCode = archivein.readString();
						break;
					case 45243:
						this.icon = archivein.readInt();
						break;
					case 61413:
						this.returnId = archivein.readInt();
						break;
					default:
						archivein.skipValue();
						break;
				}
			} else {
				return;
			}
		}
	}

	public final String getData() {
		return this.data;
	}

	public final int getStatusCode() {
		return this.statusCode;
	}

	/**
	 * success is not written, and returnId goes out under the key returnID. Null strings are left
	 * out rather than written as JSON null. Any JSONException is ignored, and whatever was built
	 * up to that point is returned.
	 */
	public final String toJsonString() {
		JSONObject json = new JSONObject();
		try {
			json.putOpt("statusCode", Integer.valueOf(this.statusCode));
			json.putOpt("title", this.title);
			json.putOpt("content", this.content);
			json.putOpt("icon", Integer.valueOf(this.icon));
			json.putOpt("flag", Integer.valueOf(this.flag));
			json.putOpt("data", this.data);
			json.putOpt("errorMsg", this.errorMsg);
			json.putOpt("errorCode", Integer.valueOf(this.errorCode));
			json.putOpt("returnID", Integer.valueOf(this.returnId));
			json.putOpt("yodaRequestCode", this.yodaRequestCode);
		} catch (JSONException ignored) {
		}
		return json.toString();
	}

	@Override
	public final String toString() {
		// A null title or content prints as the text null.
		return this.title + " : " + this.content;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// Must match the reads in createFromParcel field for field.
		dest.writeInt(this.success ? 1 : 0);
		dest.writeInt(this.statusCode);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeInt(this.icon);
		dest.writeInt(this.flag);
		dest.writeString(this.data);
		dest.writeString(this.errorMsg);
		dest.writeInt(this.errorCode);
		dest.writeInt(this.returnId);
		dest.writeString(this.yodaRequestCode);
	}
}
