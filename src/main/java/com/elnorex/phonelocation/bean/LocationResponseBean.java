/*
 * A response whose payload is LocationInfo, a serializable holder for one phone's reported
 * location: phone, network, address text, coordinates and update time. Setters return this so they
 * can be chained while the object is filled in.
 */
package com.elnorex.phonelocation.bean;

import com.elnorex.phonelocation.net.ResponseBaseBean;

import java.io.Serializable;

/**
 * Serializable is implemented here and on LocationInfo, so the whole response can be serialized
 * together with its payload.
 */
public class LocationResponseBean extends ResponseBaseBean<LocationResponseBean.LocationInfo> implements Serializable {

    public static class LocationInfo implements Serializable {

        /**
         * A raw long value. Its unit is not given here, so check the producer before formatting it
         * as a time.
         */
        private long updateTime;

        public long getUpdateTime() {
            return updateTime;
        }

        public LocationInfo setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        private String phone;

        private String net;

        /**
         * 位置信息
         */
        private String address;
        /**
         * The coordinates are kept as strings, so they must be parsed before any numeric use such
         * as placing a map marker.
         */
        private String latitude;
        private String longitude;

        public String getPhone() {
            return phone;
        }

        public LocationInfo setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public String getNet() {
            return net;
        }

        public LocationInfo setNet(String net) {
            this.net = net;
            return this;
        }

        public String getAddress() {
            return address;
        }

        public LocationInfo setAddress(String address) {
            this.address = address;
            return this;
        }

        public String getLatitude() {
            return latitude;
        }

        public LocationInfo setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public String getLongitude() {
            return longitude;
        }

        public LocationInfo setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }
    }
}
