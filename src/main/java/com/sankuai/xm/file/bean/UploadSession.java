/*
 * Tracks a chunked upload as an upload id plus an ordered list of UploadBlock parts. toJson writes
 * the id under "mUploadId" and each block's six fields under "blockList", and parseJson reads the
 * same layout back.
 */
package com.sankuai.xm.file.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UploadSession {
    /**
     * A raw list that must hold only UploadBlock, since getPartIds and toJson cast every element.
     */
    public final LinkedList blockList = new LinkedList();
    public String uploadId;

    public UploadSession() {
        uploadId = "";
    }

    public void addBlock(UploadBlock block) {
        blockList.add(block);
    }

    public void clearBlocks() {
        blockList.clear();
    }

    public LinkedList getBlockList() {
        return blockList;
    }

    public ArrayList getPartIds() {
        // Part ids come back in list order, one per block, with duplicates kept.
        ArrayList partidList = new ArrayList();
        for (Object o : blockList) {
            partidList.add(((UploadBlock) o).getPartId());
        }
        return partidList;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void parseJson(String data) throws JSONException {
        // Null or empty text changes nothing.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        JSONObject json = new JSONObject(data);
        // Unlike the block parser, getString and getJSONArray throw JSONException on a missing
        // key; if the id is present but blockList is not, uploadId is already replaced when it
        // throws.
        uploadId = json.getString("mUploadId");

        JSONArray array = json.getJSONArray("blockList");

        for (int i = 0; i < array.length(); i++) {

            UploadBlock block = new UploadBlock();
            block.parseJson(array.getJSONObject(i));
            // Blocks are appended, so parsing into a non-empty session keeps the old blocks ahead
            // of the new ones; call clearBlocks first for a fresh load.
            blockList.add(block);
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("mUploadId", uploadId);

        JSONArray array = new JSONArray();
        for (Object aBlockList2 : blockList) {
            UploadBlock m_block_t = (UploadBlock) aBlockList2;

            JSONObject block = new JSONObject();
            block.put("state", m_block_t.getState());
            block.put("start", m_block_t.getStart());
            block.put("length", m_block_t.getLength());
            block.put("md5", m_block_t.getMd5());
            block.put("partId", m_block_t.getPartId());
            block.put("partNum", m_block_t.getPartNum());

            array.put(block);
        }

        result.put("blockList", array);
        return result;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }
}
