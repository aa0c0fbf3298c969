// Stand-in for the Baidu map SDK initializer (stubs/, not the real library): remembers the application
// context, through which the geocoder and POI search stand-ins read their data file (assets/baidu_poi.json).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }
}
