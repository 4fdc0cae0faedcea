/*
 * Serializable report bean carrying device, app, account, shop and network details, a report time
 * and a list of Events entries. Every field is private and reached only through a plain getter and
 * setter that store or return it as given, with no checks or defaults, so unset strings read as
 * null and network_type reads as 0.
 */
package com.sankuai.sailor.baseadapter.commons.corelog.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class CoreLog implements Serializable{

    private String device_uuid;
    private String os;
    private String os_version;
    /**
     * The only numeric field; it defaults to 0 when never set, while every other field defaults to
     * null.
     */
    private int network_type;
    private String user_id;
    private String shop_id;
    private String app_version;
    private String account_type;
    private String shop_name;
    private String device_sn;
    private String available_memory;
    private String device_model;
    private String device_brand;
    private String ICCID;
    private String device_power;
    private String report_time;
    private String app_id;
    /**
     * Holds the list object passed to setEvents, not a copy, so later changes to that list show up
     * here.
     */
    private List<Events> events;
    private String network_state;
    private String login_state;

    public String getAccount_type() {
        return account_type;
    }

    public String getApp_version() {
        return app_version;
    }

    /**
     * Accessor names here do not always match fields: getAppid and setAppid map to app_id, and
     * getUserid and setUserid map to user_id.
     */
    public String getAppid() {
        return app_id;
    }

    public String getAvailable_memory() {
        return available_memory;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_power() {
        return device_power;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public List<Events> getEvents() {
        return events;
    }

    public String getICCID() {
        return ICCID;
    }

    public int getNetwork_type() {
        return network_type;
    }

    public String getOs() {
        return os;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getReport_time() {
        return report_time;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getUserid() {
        return user_id;
    }

    /**
     * The login and network state accessors use a leading underscore: get_login_state and
     * set_login_state for login_state, get_network_state and set_network_state for network_state.
     */
    public String get_login_state() {
        return login_state;
    }

    public String get_network_state() {
        return network_state;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setAppid(String app_id) {
        this.app_id = app_id;
    }

    public void setAvailable_memory(String available_memory) {
        this.available_memory = available_memory;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_power(String device_power) {
        this.device_power = device_power;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    /**
     * Stores the reference as given; passing null clears the events.
     */
    public void setEvents(List<Events> events) {
        this.events = events;
    }

    public void setICCID(String ICCID) {
        this.ICCID = ICCID;
    }

    public void setNetwork_type(int network_type) {
        this.network_type = network_type;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setReport_time(String report_time) {
        this.report_time = report_time;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setUserid(String user_id) {
        this.user_id = user_id;
    }

    public void set_login_state(String login_state) {
        this.login_state = login_state;
    }

    public void set_network_state(String network_state) {
        this.network_state = network_state;
    }
}
