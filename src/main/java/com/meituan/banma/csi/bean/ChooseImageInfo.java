/*
 * Holds the chosen images as a list of entries, each with a local ID and optional base64 data.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.ArrayList;

public class ChooseImageInfo extends BaseBean {

    public static class ImageInfo extends BaseBean {
        public String localId = ""; // 图片的本地ID
        public String base64 = ""; // 如果要求返回base64，该字段为返回的base64
    }

    /**
     * Starts as an empty list, not null.
     */
    public ArrayList<ImageInfo> photoInfos = new ArrayList<>();
}
