// Stand-in for Baidu location SDK's LocationClientOption (not served). The stand-in client uses
// openGps, scanSpan and addrType; coordinates stay as Android's LocationManager gives them.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    int timeOut;
    String coorType;
    String addrType;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** "all" asks for the address (from Android's Geocoder) with each fix. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    /** A span of 1000 ms or more gives periodic fixes; less gives one fix per request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
