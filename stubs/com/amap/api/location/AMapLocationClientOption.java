// Stand-in for AMap's AMapLocationClientOption: the settings WTLocationUtils gives its location client.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Only Hight_Accuracy exists here; AMap also has Battery_Saving and Device_Sensors.
     */
    public enum AMapLocationMode { Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private boolean onceLocation = false;
    private boolean wifiActiveScan = true;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { locationMode = mode; return this; }
    public AMapLocationMode getLocationMode() { return locationMode; }
    public AMapLocationClientOption setNeedAddress(boolean need) { needAddress = need; return this; }
    public boolean isNeedAddress() { return needAddress; }
    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }
    public boolean isOnceLocation() { return onceLocation; }
    public AMapLocationClientOption setWifiActiveScan(boolean scan) { wifiActiveScan = scan; return this; }
    public AMapLocationClientOption setInterval(long millis) { interval = millis; return this; }
    public long getInterval() { return interval; }
}
