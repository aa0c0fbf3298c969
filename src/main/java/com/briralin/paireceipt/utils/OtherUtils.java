/*
 * Turns a distance in meters, given as text, into a display string in meters or kilometers, with
 * null or empty text giving 未知.
 */
package com.briralin.paireceipt.utils;

import android.text.TextUtils;

import com.briralin.base.utils.LogUtils;

public class OtherUtils {

    /**
     * 格式化公里距离
     *
     * @return
     */
    public static String formatKm(String txt) {

        String disStr = "";
        if (TextUtils.isEmpty(txt)) {
            disStr = "未知" ;

        } else {
            double distance = Double.parseDouble(txt);// 获取传过来的距离
            LogUtils.err("distance=" + distance / 1000);
            // Below 1000 the input text is kept as is, so "850" gives "850m"; otherwise "1234"
            // gives 12.34, rounded to 12, then "1.2km". Non-numeric text throws from parseDouble.
            if (distance / 1000 < 1.0) {

                disStr = txt + "m";

            } else {

                distance = Math.round(distance / 1000 * 10.0) / 10.0;// 转换后的距离
                disStr = distance + "km";
            }
        }

        return disStr;// 最终显示距离

    }

}
