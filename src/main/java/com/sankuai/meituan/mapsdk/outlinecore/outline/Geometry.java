/*
 * Holds nested polygon coordinate lists plus a version string and a local file path, with Gson
 * @SerializedName mapping JSON keys "dalu" and "taiwan" onto the two polygon fields. The polygon
 * getters wrap the raw lists in MainlandPolygons or TaiwanPolygons, building a new wrapper on
 * every call, while the setters store the caller's list references as given. @Keep on the class
 * and its members keeps names intact under code shrinking, so name-based JSON mapping still
 * matches the fields.
 */
package com.sankuai.meituan.mapsdk.outlinecore.outline;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 海岸线信息类
 */
@Keep
public class Geometry {

    /**
     * 版本号
     */
    @Keep
    private String version;

    /**
     * 多边形信息
     */
    @SerializedName("dalu")
    @Keep
    private ArrayList<ArrayList<ArrayList<Double>>> mainlands;

    /**
     * 台湾区域多边形
     */
    @SerializedName("taiwan")
    @Keep
    private ArrayList<ArrayList<ArrayList<Double>>> taiwans;

    /**
     * 本地数据路径
     */
    @Keep
    private String filePath;


    /**
     * 获取海岸线版本号
     *
     * @return 版本号
     */
    @Keep
    public String getVersion() {
        return version;
    }

    /**
     * 获取大陆海岸线信息
     *
     * @return MainlandPolygons
     */
    @Keep
    public MainlandPolygons getMainlands() {
        // If mainlands was never set, null is passed to the wrapper constructor.
        return new MainlandPolygons(mainlands);
    }

    /**
     * 获取台湾海岸线信息
     *
     * @return TaiwanPolygons
     */
    @Keep
    public TaiwanPolygons getTaiwan() {
        return new TaiwanPolygons(taiwans);
    }

    /**
     * 获取本地数据路径
     *
     * @return 路径
     */
    @Keep
    public String getFilePath() {
        return filePath;
    }

    /**
     * 设置海岸线版本号
     *
     * @param version 版本号
     */
    @Keep
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 设置大陆海岸线信息
     *
     * @param coords 坐标信息
     */
    @Keep
    public void setMainlands(ArrayList<ArrayList<ArrayList<Double>>> coords) {
        // Only the reference is stored, so later changes to the caller's list reach what
        // subsequent getMainlands calls wrap.
        this.mainlands = coords;
    }

    /**
     * 设置台湾海岸线信息
     *
     * @param coords 坐标信息
     */
    @Keep
    public void setTaiwans(ArrayList<ArrayList<ArrayList<Double>>> coords) {
        this.taiwans = coords;
    }

    /**
     * 设置本地数据路径
     *
     * @param filePath 路径
     */
    @Keep
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
