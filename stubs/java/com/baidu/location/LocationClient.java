// Stand-in for the Baidu location SDK client (stubs/, not the real library). The device position is a
// setting: the Java system properties "baidu.location.lat" and "baidu.location.lng" (and optionally
// "baidu.location.city"), read on each start(). Without them the result has locType 167. The city, when
// not set, is the one of the nearest place in assets/baidu_poi.json within 50 km ("" if none); the place
// list holds the places within 1 km. Each start() delivers one result to the listeners on the main thread,
// unless stop() comes first.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.PoiData;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        final BDLocation location = locate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        String lat = System.getProperty("baidu.location.lat");
        String lng = System.getProperty("baidu.location.lng");
        if (lat == null || lng == null) {
            location.setLocType(BDLocation.TypeServerError);
            return location;
        }
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        location.setRadius(40);
        List<PoiData.Place> places = PoiData.get(context);
        if (option.needAddress) {
            String city = System.getProperty("baidu.location.city");
            if (city == null) {
                List<PoiData.Place> near = PoiData.nearest(places, location.getLatitude(), location.getLongitude(), 50000, 1);
                city = near.isEmpty() ? "" : near.get(0).city;
            }
            location.setCity(city);
        }
        if (option.needPoiList) {
            List<Poi> pois = new ArrayList<>();
            for (PoiData.Place p : PoiData.nearest(places, location.getLatitude(), location.getLongitude(), 1000, 10)) {
                pois.add(new Poi(p.name));
            }
            location.setPoiList(pois);
        }
        return location;
    }
}
