/*
 * Adapts the generic result callback to Baidu fixes. Each successful BDLocation is unpacked into
 * latitude, longitude, address, province and city and passed to locationMessage, and subclasses
 * still implement locationFailed.
 */
package unnamed;

import com.baidu.location.BDLocation;

public abstract class AbstractLocationListener implements LocationResultListener<BDLocation> {
    @Override
    public void locationSuccess(BDLocation result) {
        double lat = result.getLatitude();
        double lon = result.getLongitude();
        String address = result.getAddrStr();
        // 如果当前定位类型是网络定位，则住址详情通过 bdLocation.getAddrStr() 获得
        if (result.getLocType() == 161) {
            address = result.getAddrStr();
        }
        locationMessage(lat, lon, address, result.getProvince(), result.getCity());
    }

    public abstract void locationMessage(double latitude, double longitude, String addr, String province, String city);

}
