/*
 * Fetches images for Picasso through its own OkHttp client with a disk cache. It maps Picasso's
 * network-policy flags onto OkHttp cache-control, then returns the body stream and whether it was
 * served from cache.
 */
package com.briralin.base.image;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Picasso downloader over OkHttp 3, with an HTTP disk cache in the given cache dir. Picasso's
 * network policy decides whether the disk cache is read or written.
 */
public class ImageDownLoader implements Downloader {

    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes.
     */
    private static final long MAX_CACHE_SIZE = 50 * 1024 * 1024;

    private final OkHttpClient client;

    public ImageDownLoader(File cacheDir) {
        client = new OkHttpClient.Builder()
                .cache(new Cache(new File(cacheDir, "picasso-cache"), MAX_CACHE_SIZE))
                .build();
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder builder = new Request.Builder().url(uri.toString());
        // Policy 0 sets no flags, so OkHttp's default caching applies.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // Answers from the disk cache alone; when nothing is cached OkHttp returns 504,
                // which the status check below turns into a ResponseException.
                builder.cacheControl(CacheControl.FORCE_CACHE);
            } else {
                CacheControl.Builder cacheControl = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    cacheControl.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    cacheControl.noStore();
                }
                builder.cacheControl(cacheControl.build());
            }
        }
        okhttp3.Response response = client.newCall(builder.build()).execute();
        int code = response.code();
        if (code >= 300) {
            // The response is closed before throwing so its connection is released.
            response.close();
            throw new ResponseException(code + " " + response.message(), networkPolicy, code);
        }
        ResponseBody body = response.body();
        // The stream stays open for Picasso to read; cacheResponse is non-null when the bytes came
        // from the disk cache.
        return new Response(body.byteStream(), response.cacheResponse() != null, body.contentLength());
    }

    @Override
    public void shutdown() {
        try {
            client.cache().close();
        } catch (IOException ignored) {
        }
    }
}
