/*
 * Holds one recorded clip's file and cover paths, duration, size, dimensions, bitrate and frame
 * rate, and carries them across a Parcel. writeToParcel and CREATOR handle the eight fields in the
 * same order and with the same types: String, long or int. Changing the order or a type in one
 * without the other misaligns every later field on read.
 */
package com.sankuai.xm.video;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable{
    public String filePath;
    public String coverPath;
    public long duration;
    public long fileSize;
    public int width;
    public int height;
    public long bitrate;
    public long frameRate;

    /**
     * Android's Parcelable requires a static field with this name to rebuild instances.
     */
    public static final Parcelable.Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }

        @Override
        public VideoInfo createFromParcel(Parcel source) {
            VideoInfo vi = new VideoInfo();
            vi.filePath = source.readString();
            vi.coverPath = source.readString();
            vi.duration = source.readLong();
            vi.fileSize = source.readLong();
            vi.width = source.readInt();
            vi.height = source.readInt();
            vi.bitrate = source.readLong();
            vi.frameRate = source.readLong();
            return vi;
        }
    };

    public VideoInfo() {
    }

    /**
     * Leaves every field at its default value, just like the no-argument constructor.
     */
    public VideoInfo(int ignored) {
    }

    public VideoInfo(String filePath, String coverPath, long duration, long fileSize,
                     int width, int height, long bitrate, long frameRate) {
        this.filePath = filePath;
        this.coverPath = coverPath;
        this.duration = duration;
        this.fileSize = fileSize;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
    }
    /**
     * 获取文件路径
     *
     * @return 文件路径
     */
    public final String getFilePath() {
        return filePath;
    }

    /**
     * 获取封面文件路径
     *
     * @return 封面文件路径
     */
    public final String getCoverPath() {
        return coverPath;
    }

    /**
     * 获取视频时长
     *
     * @return 视频时长
     */
    public final long getDuration() {
        return duration;
    }

    /**
     * 获取视频文件大小
     *
     * @return 视频大小
     */
    public final long getFileSize() {
        return fileSize;
    }

    /**
     * 获取视频文件宽
     *
     * @return 视频文件宽
     */
    public final int getWidth() {
        return width;
    }

    /**
     * 获取视频文件高
     *
     * @return 视频文件高
     */
    public final int getHeight() {
        return height;
    }

    @Override
    public final int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The order here must match createFromParcel field for field.
        dest.writeString(filePath);
        dest.writeString(coverPath);
        dest.writeLong(duration);
        dest.writeLong(fileSize);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(bitrate);
        dest.writeLong(frameRate);
    }
}
