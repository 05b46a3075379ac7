/*
 * Request body for addLocation: one position fix with coordinates, network name, address text and
 * a long time, on top of BaseDto's fields.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class AddLocationDto extends BaseDto {
    /**
     * Named like the matching field in LocationHistory. Like latituide, it stays 0.0 if its setter
     * is never called.
     */
    private double logituide;

    private double latituide;

    private String netName;

    private String address;

    /**
     * A primitive long, whereas LocationHistory holds locationTime as a Timestamp. This class
     * fixes no unit.
     */
    private long locationTime;

    public double getLogituide() {
        return logituide;
    }

    /**
     * Each setter returns this, so a fix can be filled in one chained expression.
     */
    public AddLocationDto setLogituide(double logituide) {
        this.logituide = logituide;
        return this;
    }

    public double getLatituide() {
        return latituide;
    }

    public AddLocationDto setLatituide(double latituide) {
        this.latituide = latituide;
        return this;
    }

    public String getNetName() {
        return netName;
    }

    public AddLocationDto setNetName(String netName) {
        this.netName = netName;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public AddLocationDto setAddress(String address) {
        this.address = address;
        return this;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public AddLocationDto setLocationTime(long locationTime) {
        this.locationTime = locationTime;
        return this;
    }
}
