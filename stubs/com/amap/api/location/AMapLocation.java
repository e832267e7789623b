// Stand-in for AMap's AMapLocation: a platform fix plus the place names and code the client looked up.
package com.amap.api.location;

import android.location.Location;

/**
 * Holds only the error code and six place fields, while AMap's class also carries the address,
 * street, country, error info and location type.
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String province = "", city = "", district = "", poiName = "", aoiName = "", adCode = "";

    public AMapLocation(Location location) { super(location); }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int code) { errorCode = code; }
    public String getProvince() { return province; }
    public void setProvince(String s) { province = s == null ? "" : s; }
    public String getCity() { return city; }
    public void setCity(String s) { city = s == null ? "" : s; }
    public String getDistrict() { return district; }
    public void setDistrict(String s) { district = s == null ? "" : s; }
    public String getPoiName() { return poiName; }
    public void setPoiName(String s) { poiName = s == null ? "" : s; }
    public String getAoiName() { return aoiName; }
    public void setAoiName(String s) { aoiName = s == null ? "" : s; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String s) { adCode = s == null ? "" : s; }
}
