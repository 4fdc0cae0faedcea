package com.meituan.android.common.locate.model;

/** A reverse-geocoded address as the platform geocoder gives it, and whether the lookup succeeded. */
public class GeoAddressInfo {

    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String detail = "";
    private String address = "";
    private String adCode = "";
    private String townCode = "";
    private String township = "";
    private String detailTypeName = "";
    private String cityCode = "";
    private String provinceCode = "";
    private volatile boolean success;

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAdCode() { return adCode; }
    public String getTownCode() { return townCode; }
    public String getTownship() { return township; }
    public String getDetailTypeName() { return detailTypeName; }
    public String getCityCode() { return cityCode; }
    public String getProvinceCode() { return provinceCode; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
}
