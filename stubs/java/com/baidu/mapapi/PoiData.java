// Stand-in only (stubs/, no such class in the Baidu SDK): the places behind the geocoder, POI search and
// location stand-ins, read once from the app's assets/baidu_poi.json, with a haversine distance.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiData {

    public static final String FILE = "baidu_poi.json";

    public static class Place {
        public String uid;
        public String name;
        public String address;
        public String province;
        public String city;
        public String district;
        public double lat;
        public double lng;

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.uid = uid;
            info.name = name;
            info.address = address;
            info.location = new LatLng(lat, lng);
            return info;
        }
    }

    private static List<Place> places;

    /** The places, read with the context given to SDKInitializer.initialize. */
    public static List<Place> get() {
        return get(SDKInitializer.context);
    }

    public static synchronized List<Place> get(Context context) {
        if (places == null) {
            places = read(context);
        }
        return places;
    }

    private static List<Place> read(Context context) {
        try {
            InputStream in = context.getAssets().open(FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            List<Place> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Place p = new Place();
                p.uid = o.getString("uid");
                p.name = o.getString("name");
                p.address = o.getString("address");
                p.province = o.getString("province");
                p.city = o.getString("city");
                p.district = o.getString("district");
                p.lat = o.getDouble("lat");
                p.lng = o.getDouble("lng");
                list.add(p);
            }
            return list;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read assets/" + FILE, e);
        }
    }

    /** "广州市" and "广州" name the same city. */
    public static boolean sameCity(String city, String other) {
        return city != null && other != null && strip(city).equals(strip(other));
    }

    private static String strip(String city) {
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** Places within radius metres of the point, nearest first, at most max of them. */
    public static List<Place> nearest(List<Place> all, final double lat, final double lng, double radius, int max) {
        List<Place> list = new ArrayList<>();
        for (Place p : all) {
            if (distance(lat, lng, p.lat, p.lng) <= radius) {
                list.add(p);
            }
        }
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
            }
        });
        return list.size() > max ? new ArrayList<>(list.subList(0, max)) : list;
    }

    /** Great-circle distance in metres (haversine). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
