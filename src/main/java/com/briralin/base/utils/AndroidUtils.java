package com.briralin.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * 常用工具
 */
public class AndroidUtils {

    /**
     * Request code used when checkPermission asks for permissions.
     */
    public static final int REQUEST_PERMISSION = 0x21;

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called with the current activity, which is null once every activity is closed; then nothing
     * is shown.
     */
    public static void toastNetworkError(Context context) {
        if (context != null) {
            toast(context, "网络异常，请稍后再试");
        }
    }

    /**
     * True when permission is granted. Otherwise the permissions in reqPermissions are requested
     * and false is returned, so the caller acts only on a later try.
     */
    public static boolean checkPermission(Activity activity, String permission, String[] reqPermissions) {
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, reqPermissions, REQUEST_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * 拨打电话: opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 金额, two decimals: 12.5 -> "12.50".
     */
    public static String getMoneyStr(double money) {
        return new DecimalFormat("0.00").format(money);
    }
}
