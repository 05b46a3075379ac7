/*
 * Holds the region and carrier details looked up for a phone number: province, carrier type, area
 * code and city. Each setter returns this, so a lookup result can be built in one chained
 * expression.
 */
package com.elnorex.phonelocation.bean;

public class NumberAddressBean {

    private String province; // 省份
    private String type; // 运营商类型
    private String area; // 区号
    private String city; // 所在城市

    public String getProvince() {
        return province;
    }

    public NumberAddressBean setProvince(String province) {
        this.province = province;
        return this;
    }

    public String getType() {
        return type;
    }

    public NumberAddressBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getArea() {
        return area;
    }

    public NumberAddressBean setArea(String area) {
        this.area = area;
        return this;
    }

    public String getCity() {
        return city;
    }

    public NumberAddressBean setCity(String city) {
        this.city = city;
        return this;
    }
}
