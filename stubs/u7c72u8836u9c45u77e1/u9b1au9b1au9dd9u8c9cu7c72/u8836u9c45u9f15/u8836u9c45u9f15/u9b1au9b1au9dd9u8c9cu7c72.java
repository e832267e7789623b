// Stand-in for the obfuscated AMap location listener (AMapLocationListener): receives each result.
package u7c72u8836u9c45u77e1.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.u8836u9c45u9f15;

import com.amap.api.location.AMapLocation;

public interface u9b1au9b1au9dd9u8c9cu7c72 {
    void onLocationChanged(AMapLocation location);
}
