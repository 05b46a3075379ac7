/*
 * Holds one stored position record. lastLocation returns it alone, and history returns it inside a
 * PagedList. It carries an id, the owning userName, a friendRemark, coordinates, network name,
 * address and a Timestamp. The position fields have the same names as in AddLocationDto, the body
 * addLocation sends. Setters return this, so a record can be filled in one chained expression.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import java.sql.Timestamp;

public class LocationHistory {
    /**
     * A primitive long, so a record with no id reads as 0 rather than null.
     */
    private long id;

    private String userName;

    /**
     * Has no counterpart in AddLocationDto; the record carries it next to the position fields.
     */
    private String friendRemark;

    /**
     * Like latituide, it stays 0.0 when the reply leaves it out.
     */
    private double logituide;

    private double latituide;

    private String netName;

    private String address;

    /**
     * A java.sql.Timestamp rather than the long that AddLocationDto sends. Filling it from a reply
     * depends on how the converter handles Timestamp, and it stays null when the value is absent.
     */
    private Timestamp locationTime;

    public long getId() {
        return id;
    }

    /**
     * Sits before its getter; the order of members has no effect.
     */
    public LocationHistory setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
        return this;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public LocationHistory setId(long id) {
        this.id = id;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public LocationHistory setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public double getLogituide() {
        return logituide;
    }

    public LocationHistory setLogituide(double logituide) {
        this.logituide = logituide;
        return this;
    }

    public double getLatituide() {
        return latituide;
    }

    public LocationHistory setLatituide(double latituide) {
        this.latituide = latituide;
        return this;
    }

    public String getNetName() {
        return netName;
    }

    public LocationHistory setNetName(String netName) {
        this.netName = netName;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public LocationHistory setAddress(String address) {
        this.address = address;
        return this;
    }

    public Timestamp getLocationTime() {
        return locationTime;
    }

    public LocationHistory setLocationTime(Timestamp locationTime) {
        this.locationTime = locationTime;
        return this;
    }
}
