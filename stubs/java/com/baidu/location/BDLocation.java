// Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one position
// fix handed to a BDLocationListener. Latitude and longitude are Double.MIN_VALUE when no
// position is known.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Street address of the fix, or null when none was asked for or none could be found. */
    public String getAddrStr() {
        return addrStr;
    }
}
