package com.meituan.android.edfu.camerainterface.camera;

/**
 * A camera preview or picture size in pixels; sizes order by area, then by width.
 */
public final class Size implements Comparable<Size> {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int compareTo(Size other) {
        int byArea = Long.compare((long) width * height, (long) other.width * other.height);
        return byArea != 0 ? byArea : Integer.compare(width, other.width);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
