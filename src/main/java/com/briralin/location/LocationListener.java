/*
 * Handles one fix from a Baidu LocationClient: stops the client, builds a result map and posts it
 * through EventBus as an EventReceiver with action 145, addressed to receiverName. The map always
 * holds "location" and "city", plus "n_l_n" when available. On a server, network or criteria
 * error, fixed coordinates with the city 广州 are used instead.
 */
package com.briralin.location;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.briralin.base.event.EventReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LocationListener implements BDLocationListener {

    private LocationClient locationClient;
    private String receiverName;

    public LocationListener(LocationClient locationClient, String receiverName) {
        this.receiverName = receiverName;
        this.locationClient = locationClient;

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopping on the first callback means each start of the client yields a single result.
        locationClient.stop();
        int status = location.getLocType();
        Map<String, Object> map = new HashMap<>();
        EventReceiver messageEvent = new EventReceiver(receiverName);
        // Only these three error types count as failure; every other type is treated as a usable
        // fix.
        if (status != BDLocation.TypeServerError && status != BDLocation.TypeNetWorkException && status != BDLocation.TypeCriteriaException) {
            Log.d("logg", "get location success：lat " + location.getLatitude() + "  lng " + location.getLongitude());

            List<Poi> pois = location.getPoiList();
            if (pois != null && pois.size() != 0) {
                // Only the first POI's name is kept, and only when the list is non-empty.
                map.put("n_l_n", pois.get(0).getName());
            }
            // Strips the 市 suffix, e.g. "广州市" becomes "广州".
            map.put("city", location.getCity().replace("市", ""));
            Log.d("test",location.getCity().replace("市", "")+"----");
        } else {
            // 定位失败时使用默认位置
            Log.d("logg", "get location error: " + status);
            location.setLatitude(23.180763);
            location.setLongitude(113.241414);
            map.put("city", "广州");
            map.put("n_l_n", "广州");
        }
        map.put("location", location);
        messageEvent.setAction(145);
        messageEvent.setMap(map);
        EventBus.getDefault().post(messageEvent);
    }
}
