package com.briralin.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位工具: 每次请求一次定位, 结果由 LocationListener 以事件(action 145)发给 receiverName
 */
public class LocationUtils {

    /**
     * @param receiverName 接收定位事件的类名 (EventReceiver 的 receiverName), 通常是调用者的 getSimpleName()
     */
    public static void getLocation(Context context, String receiverName) {
        LocationClient locationClient = new LocationClient(context.getApplicationContext());
        // LocationListener stops the client once the result has arrived.
        locationClient.registerLocationListener(new LocationListener(locationClient, receiverName));
        LocationClientOption option = new LocationClientOption();
        // The listener reads the city and the first nearby place.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }
}
