package com.tencent.imsdk.v2;

/**
 * Stand-in for the chat SDK's user profile.
 */
public class V2TIMUserFullInfo {
    public String userID;
    public String nickName;
    public String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
