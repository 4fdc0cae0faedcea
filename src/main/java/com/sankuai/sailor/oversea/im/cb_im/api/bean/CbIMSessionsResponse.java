/*
 * Session list response in which Gson fills list from the courierSessionDTO key. Each IMSession
 * carries a sid, the courier's and user's app ID and uid pairs, a title and an avatar letter.
 */
package com.sankuai.sailor.oversea.im.cb_im.api.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.sankuai.xm.im.session.entry.SessionEntry;

import java.io.Serializable;
import java.util.List;

@Keep
public class CbIMSessionsResponse implements Serializable {

    @Keep
    public class IMSession implements Serializable {
        @SerializedName("sid")
        public String sid;
        @SerializedName("courierDxAppId")
        public String courierDxAppId;
        @SerializedName("courierDxUid")
        public String courierDxUid;
        @SerializedName("userDxUid")
        public String userDxUid;
        @SerializedName("userDxAppId")
        public String userDxAppId;
        @SerializedName("title")
        public String title;
        @SerializedName("avatarFirstLetter")
        public String avatarFirstLetter;
        /**
         * This field has no SerializedName, so Gson maps it by its own name, "session".
         */
        public SessionEntry session;
    }

    @SerializedName("courierSessionDTO")
    public List<IMSession> list;
}
