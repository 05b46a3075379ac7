/*
 * Reply from the Baidu geocoding API: a status, plus a result holding the location's longitude and
 * latitude. ResultBean also carries a phone number, set through a chaining setter that returns the
 * same ResultBean.
 */
package com.elnorex.phonelocation.bean;

/**
 * 百度地理编码接口的应答
 */
public class PhoneAddressBean {
    private String status;

    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private LocationBean location;

        private String phoneNumber;

        public LocationBean getLocation() {
            return location;
        }

        public ResultBean setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /**
         * Coordinates come straight from the reply; the fields have no setters.
         */
        public static class LocationBean {
            private double lng;

            private double lat;

            public double getLng() {
                return lng;
            }

            public double getLat() {
                return lat;
            }
        }
    }
}
