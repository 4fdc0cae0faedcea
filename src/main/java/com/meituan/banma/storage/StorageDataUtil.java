package com.meituan.banma.storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StorageDataUtil {

    public static long mSkipByteCount; // 跳过字节的数量

    private static final String TAG = "storageJNI";
    private static int mIndex;
    private static final int VERSION = 1;
    private static int STORAGE_MMAP_TAIL_PROTOCOL = '\u000E';
    private static int STORAGE_MMAP_HEADER_PROTOCOL = '\r';

    private static int STORAGE_DATA_BLOCK_HEADER = '\u0002';
    private static int STORAGE_DATA_BLOCK_TAIL = '\u0003';
    private static int STORAGE_DATA_VALUE_TAIL = '}';
    private static int STORAGE_BLOCK_VALUE_MAX_SIZE = 6 * 1024;
    private static String sEncryptKey16, sEncryptIV16;

    public static String byteToStr(byte[] array) {
        String result = "";
        try {
            // cut the value off after its last closing brace
            int length = array.length;
            for (int i = array.length - 1; i > 0; i--) {
                if (array[i] == STORAGE_DATA_VALUE_TAIL) {
                    length = i + 1;
                    break;
                }
            }
            result += new String(array, 0, length, "UTF-8");
        } catch (Exception e) {

        }
        return result;
    }

    public static int bytesToInt(byte[] bytes, int offset) {
        return bytes[offset] & 0xFF
                | (bytes[offset + 1] & 0xFF) << 8
                | (bytes[offset + 2] & 0xFF) << 16
                | (bytes[offset + 3] & 0xFF) << 24;
    }

    public static int bytesToInt2(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) << 24
                | (bytes[offset + 1] & 0xFF) << 16
                | (bytes[offset + 2] & 0xFF) << 8
                | bytes[offset + 3] & 0xFF;
    }

    public static Block getBlock(byte[] dataArray) {
        if (dataArray == null)
            return null;
        if (dataArray[mIndex] != STORAGE_DATA_BLOCK_HEADER) {
            throw new RuntimeException("wrong wrong wrong getBlock index: " + mIndex + " " + dataArray[mIndex]);
        }
        int blockStart = mIndex;
        Block block = new Block();
        block.header = getBlockHeader(dataArray, mIndex + 1);
        if (block.header == null) {
            return skipBlock(blockStart);
        }
        Log("block_header: " + new Gson().toJson(block.header) + " listSize: " + block.header.listSize);
        block.itemList = new ArrayList<>();
        int headerSize = 20;
        mIndex += headerSize + block.header.keyLength;
        if (mIndex >= dataArray.length) {
            return skipBlock(blockStart);
        }
        if (dataArray[mIndex] != STORAGE_DATA_BLOCK_TAIL) {
            mIndex += 12;
        }
        if (mIndex >= dataArray.length) {
            return skipBlock(blockStart);
        }
        if (dataArray[mIndex] != STORAGE_DATA_BLOCK_TAIL) {
            return skipBlock(blockStart);
        }
        int listSize = block.header.listSize;
        if (listSize < 0) {
            return skipBlock(blockStart);
        }
        mIndex++;
        for (int i = 0; i < listSize; i++) {
            if (mIndex > dataArray.length - 4) {
                break;
            }
            int value_length = bytesToInt(dataArray, mIndex);
            if (value_length >= STORAGE_BLOCK_VALUE_MAX_SIZE) {
                mSkipByteCount += listSize - i;
                break;
            }
            if (value_length < 0 || value_length > dataArray.length - mIndex - 4) {
                break;
            }
            try {
                mIndex += 4;
                Item item = getItem(dataArray, mIndex, value_length, block.header.zip, block.header.encrypt);
                if (item != null) {
                    block.itemList.add(item);
                } else {
                    mSkipByteCount = mSkipByteCount + value_length + 4;
                }
                mIndex += value_length;
            } catch (Throwable throwable) {
                Log("block getItem : " + throwable);
            }
        }
        return block;
    }

    private static Block skipBlock(int blockStart) {
        mIndex = blockStart + 1;
        mSkipByteCount += 1;
        return null;
    }

    /**
     * 获取mmap 每一个文件的信息
     */
    public static CommonHeader getCommonHeader(byte[] dataArray, int file_head_length) {
        if (dataArray == null || dataArray.length <= file_head_length) {
            return null;
        }
        if (dataArray[0] == STORAGE_MMAP_HEADER_PROTOCOL && dataArray[file_head_length] == STORAGE_MMAP_TAIL_PROTOCOL) {
            int index = 1;
            StringBuilder sb = new StringBuilder();
            boolean start = false;
            while (index < file_head_length) {
                index++;
                if (dataArray[index] == '{') {
                    start = true;
                }
                if (start) {
                    sb.append((char) dataArray[index]);
                }
                if (dataArray[index] == '}') {
                    break;
                }
            }
            CommonHeader commonHeader = new Gson().fromJson(sb.toString(), CommonHeader.class);
            return commonHeader;
        }
        return null;
    }

    public static Item getItem(byte[] dataArray, int mIndex, int value_length, int zip, int encrypt) {
        if (dataArray == null || mIndex < 0 || value_length < 0 || value_length > dataArray.length - mIndex) {
            return null;
        }
        byte[] result = new byte[value_length];
        for (int i = 0; i < value_length; i++) {
            result[i] = dataArray[mIndex + i];
        }
        byte[] encryptBytes = null, unZipBytes = null;
        if (encrypt == 1) {
            IvParameterSpec iv = new IvParameterSpec(sEncryptIV16.getBytes());
            SecretKeySpec skey = new SecretKeySpec(sEncryptKey16.getBytes(), "AES");
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, skey, iv);
                encryptBytes = cipher.doFinal(result);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException |
                    BadPaddingException | InvalidAlgorithmParameterException |
                    InvalidKeyException ignored) {
            }
        }
        if (zip == 1) {
            if (encryptBytes != null) {
                unZipBytes = uncompress(encryptBytes);
            } else {
                unZipBytes = uncompress(result);
            }
        }
        if (unZipBytes == null) {
            if (encryptBytes != null) {
                unZipBytes = encryptBytes;
            } else {
                unZipBytes = result;
            }
        }
        Item item = null;
        try {
            item = new Gson().fromJson(byteToStr(unZipBytes), Item.class);
            Log("getItem: " + new Gson().toJson(item));
        } catch (Throwable ignored) {
            item = null;
        }
        return item;
    }

    public static BlockHeader getBlockHeader(byte[] array, int mIndex) {
        if (array == null || mIndex < 0 || mIndex >= array.length) {
            return null;
        }
        BlockHeader mCurrentHeader = new BlockHeader();
        mCurrentHeader.keyLength = array[mIndex];
        if (mCurrentHeader.keyLength < 0 || array.length - mIndex - 1 - mCurrentHeader.keyLength < 6) {
            return null;
        }
        mIndex = mIndex + 1;
        StringBuilder keyBuilder = new StringBuilder();
        for (int i = mIndex; i < (mIndex + mCurrentHeader.keyLength); i++) {
            if (array[i] != 0) {
                keyBuilder.append((char) array[i]);
            }
        }
        mCurrentHeader.key = keyBuilder.toString();
        mIndex += mCurrentHeader.keyLength;
        mCurrentHeader.zip = array[mIndex];
        mCurrentHeader.encrypt = array[mIndex + 1];
        mCurrentHeader.listSize = bytesToInt(array, mIndex + 2);
        return mCurrentHeader;
    }

    public static StorageBean readFile(String filePath) {
        if (!Util.isFileExist(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (file.length() == 0) {
            return null;
        }
        StorageBean storageBean = new StorageBean();
        try (InputStream is = new FileInputStream(file)) {
            int fileLength = (int) file.length();
            byte[] array = new byte[fileLength];
            int file_head_length = 0;
            is.read(array);
            for (int index = 0; index < fileLength; index++) {
                if (array[index] == STORAGE_MMAP_TAIL_PROTOCOL) {
                    file_head_length = index;
                    break;
                }
            }
            CommonHeader header = getCommonHeader(array, file_head_length);
            storageBean.header = header;
            if (header == null || header.storage_version > VERSION) {
                Log("版本不匹配");
                return null;
            }
            sEncryptKey16 = getEncryptConfig()[0];
            sEncryptIV16 = getEncryptConfig()[1];
            ArrayList<Block> blockList = new ArrayList<>();
            storageBean.blockList = blockList;
            mSkipByteCount = 0;
            mIndex = file_head_length + 1;
            while (mIndex < fileLength) {
                if (array[mIndex] == STORAGE_DATA_BLOCK_HEADER) {
                    Block block = getBlock(array);
                    if (block != null && !TextUtils.isEmpty(block.header.key)) {
                        if (blockList.contains(block)) {
                            for (Block item : blockList) {
                                if (item != null && item.equals(block)) {
                                    item.itemList.addAll(block.itemList);
                                }
                            }
                        } else {
                            blockList.add(block);
                        }
                    }
                } else {
                    mIndex++;
                    mSkipByteCount = mSkipByteCount + 1;
                }
            }
        } catch (IOException ignored) {
        }
        return storageBean;
    }

    private static String[] getEncryptConfig() {
        String encrypt = "0123456789012345,0123456789012345";
        if (!TextUtils.isEmpty(encrypt)) {
            return encrypt.split(",");
        }
        return new String[]{"0123456789012345", "0123456789012345"};
    }

    public static byte[] uncompress(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        try {
            GZIPInputStream ginzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int offset;
            while ((offset = ginzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
        } catch (IOException e) {
            Log("gzip uncompress error.");
            return null;
        }
        byte[] returnBytes = out.toByteArray();
        return returnBytes;
    }

    public static void Log(String content) {
    }

    public static class BlockHeader {
        public int keyLength;
        public String key;
        public int zip;
        public int encrypt;
        public int listSize;
    }

    public static class CommonHeader implements Serializable {

        @SerializedName("file")
        public String file;
        @SerializedName("storage_version")
        public int storage_version;

        private String getRealFileName(String fileName) {
            if (!TextUtils.isEmpty(fileName) && fileName.contains("@")) {
                return fileName.replaceAll("@", "_");
            } else {
                return fileName;
            }
        }

        public long getRiderId() {
            if (!TextUtils.isEmpty(file)) {
                String[] fileNameSplit = getRealFileName(file).split("_");
                if (fileNameSplit.length == 3) {
                    return Long.parseLong(fileNameSplit[0]);
                }
            }
            return -1;
        }

        public long getTaskId() {
            if (!TextUtils.isEmpty(file)) {
                String[] fileNameSplit = getRealFileName(file).split("_");
                if (fileNameSplit.length == 3) {
                    return Long.parseLong(fileNameSplit[1]);
                }
            }
            return -1;
        }
    }

    public static class StorageBean {
        public CommonHeader header;
        public ArrayList<Block> blockList;
    }

    public static class Block {
        BlockHeader header;
        ArrayList<Item> itemList;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Block block = (Block) o;
            return block.header != null && !TextUtils.isEmpty(header.key) && header.key.equals(block.header.key);
        }
    }

    public static class Item {
        @SerializedName("t")
        public long time;
        @SerializedName("v")
        public Object value;
    }
}
