// Stand-in for Baidu location SDK's BDLocation (not served): one result of a LocationClient.
package com.baidu.location;

public class BDLocation {
    /** Baidu result codes: a GPS fix, a network fix, no fix (server-side failure). */
    static final int GPS = 61;
    static final int NETWORK = 161;
    static final int SERVER_ERROR = 167;

    final int locType;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    String addrStr;
    String province;
    String city;

    BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
