package com.briralin.base;

import android.app.Application;

import com.briralin.base.data.DBManager;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.image.ImageLoader;

/**
 * Application base: starts the database (loads the stored token), the http client and the image
 * loader, and hands the app's login-expired handler to HttpUtils.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DBManager.getInstance().init(this);
        HttpUtils.getInstance().init(this);
        HttpUtils.getInstance().setOnLoginPassListener(getLoginPassListener());
        ImageLoader.getInstance().init(this);
    }

    /**
     * Called by HttpUtils when a response has code "0000" (token missing or expired).
     */
    public abstract HttpUtils.OnLoginPassListener getLoginPassListener();
}
