package com.briralin.base.http;

import com.briralin.base.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Base of every request callback. Both methods run on OkHttp's thread; subclasses call super
 * for the log line. isCache tells CommonCallback to store a successful body (set by
 * HttpUtils.getWithCache).
 */
public abstract class BaseCallBack implements Callback {

    private boolean isCache;

    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }

    public boolean isCache() {
        return isCache;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.err("http request failure:" + call.request().url() + "\n" + e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        LogUtils.Log("http response(" + response.code() + "):" + call.request().url());
    }
}
