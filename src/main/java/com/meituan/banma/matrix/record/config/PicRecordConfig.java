/*
 * Holds picture output paths, which are handed out in order through a cursor that starts at -1.
 */
package com.meituan.banma.matrix.record.config;

import java.util.ArrayList;
import java.util.List;

public class PicRecordConfig extends AbsRecordConfig {

    public int mCurFrameNum = -1;
    public int quality = 100; // 0-100的压缩图片质量

    public List<String> mPicPathList = new ArrayList<>();

    public PicRecordConfig() {
        super();
        this.mType = AbsRecordConfig.RECORD_PIC;
    }

    /**
     * Advances the cursor and returns the next path. With 3 paths it returns entries 0, 1 and 2,
     * then empty strings. An empty list gives an empty string at once.
     */
    public String getCurPicPath() {
        if (mCurFrameNum >= mPicPathList.size() - 1) {
            return "";
        }
        return mPicPathList.get(++mCurFrameNum);
    }

    public boolean isOverLastFrame() {
        return mCurFrameNum >= mPicPathList.size() - 1;
    }
}
