package com.briralin.base.utils;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that hides an optional loading view and reports the end of each page load to
 * the listener.
 */
public class MyWebViewClient extends WebViewClient {

    private OnPageFinishListener onPageFinishListener;

    /**
     * May be null.
     */
    private View loadingView;

    public MyWebViewClient(OnPageFinishListener onPageFinishListener, View loadingView) {
        this.onPageFinishListener = onPageFinishListener;
        this.loadingView = loadingView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (onPageFinishListener != null) {
            onPageFinishListener.onPageFinish(view, url);
        }
    }

    public interface OnPageFinishListener {
        void onPageFinish(WebView view, String url);
    }
}
