/*
 * Wraps one AMap location client in a lazily created singleton that reports the device's city once
 * per request. Construction builds the client with a one-shot, high-accuracy, address-returning
 * option and attaches the listener. startLocation stores the callback and restarts the client. The
 * listener then copies the fix into the shared PFCity bean, hands that bean to the callback and
 * stops the client.
 */
package com.yk.camera.puff.util

import android.text.TextUtils
import android.util.Log

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationListener
import com.yk.camera.puff.app.PFMyApplication
import com.yk.camera.puff.bean.PFCityBean

class WTLocationUtils private constructor() {


    /**
     * Only the latest caller of startLocation is notified, because each call replaces the stored
     * listener.
     */
    private var mListener: OnCityListener? = null

    lateinit var mLocationClient: AMapLocationClient
    //声明mLocationOption对象
    lateinit var mLocationOption: AMapLocationClientOption

    /**
     * The same bean is reused for every result, so fields that a later fix does not write keep
     * their earlier values.
     */
    var PFCity = PFCityBean()

    private fun init() { //初始化client
        mLocationClient = AMapLocationClient(PFMyApplication.getContext())
        //设置定位回调监听

        mLocationClient.setLocationListener(mLocationListener)

        mLocationOption = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy)
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true)
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true)
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true)
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(10000)
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
    }

    /**
     * 定位监听
     */
    var mLocationListener =
        AMapLocationListener { amapLocation ->
            if (amapLocation != null) {
                if (amapLocation.errorCode == 0) { //定位成功回调信息，设置相关消息
                    Log.e("123:", "province:" + amapLocation.province + "=city:" + amapLocation.city + "=district" + amapLocation.district)
                    Log.e("123:", "poiName:" + amapLocation.poiName + "=aoiName:" + amapLocation.aoiName)
                    Log.e("123:", "amapLocation:$amapLocation")
                    // A successful fix with no adCode is reported as state 0, the same as a failed
                    // fix.
                    if (TextUtils.isEmpty(amapLocation.adCode)) {
                        PFCity.state = 0
                    } else {
                        // When the city name contains Hong Kong or Macau, a fixed code replaces
                        // adCode, and province, district and aoiName are left unchanged.
                        if (amapLocation.city.contains("香港")) {
                            PFCity.city = amapLocation.city
                            PFCity.state = 1
                            PFCity.code = "810000"
                            PFCity.latitude = amapLocation.latitude
                            PFCity.longitude = amapLocation.longitude
                        } else if (amapLocation.city.contains("澳门")) {
                            PFCity.city = amapLocation.city
                            PFCity.state = 1
                            PFCity.code = "820000"
                            PFCity.latitude = amapLocation.latitude
                            PFCity.longitude = amapLocation.longitude
                        } else {
                            PFCity.province = amapLocation.province
                            PFCity.city = amapLocation.city
                            PFCity.district = amapLocation.district
                            PFCity.aoiName = amapLocation.aoiName
                            PFCity.latitude = amapLocation.latitude
                            PFCity.longitude = amapLocation.longitude
                            PFCity.state = 1
                            PFCity.code = amapLocation.adCode
                        }
                    }
                } else { //定位失败
                    PFCity.state = 0
                }
                // The callback runs on both success and failure, so callers read state to tell
                // them apart.
                mListener?.onCity(PFCity)
            }
            //停止定位
            if (mLocationClient != null) {
                // Stopping here ends each request after its first result.
                mLocationClient.stopLocation()
            }
        }

    /**
     * Stopping before starting drops any request still pending, so the new listener gets a fresh
     * fix.
     */
    fun startLocation(listener: OnCityListener) {
        if (mLocationClient != null) {
            mListener = listener
            //停止定位
            mLocationClient.stopLocation()
            //启动定位
            mLocationClient.startLocation()
        }
    }

    companion object{
        /**
         * The client and its options are built once, on first access to instance.
         */
        val instance: WTLocationUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { WTLocationUtils() }
    }

   

    /**
     * 回调监听，取值
     */
    interface OnCityListener {
        fun onCity(city: PFCityBean)
    }

    /**
     * This block must stay below mLocationListener because initializers run in declaration order,
     * and init() hands that listener to the client.
     */
    init {
        init()
    }
}
