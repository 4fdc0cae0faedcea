package com.meituan.msi.api.capturescreen;

/** captureScreen: "full" (the default) or "part", and for a part its area in dp on the page. */
public class CaptureScreenParam {
    public String mode;
    public Area area;

    public static class Area {
        public float left;
        public float top;
        public float width;
        public float height;
    }
}
