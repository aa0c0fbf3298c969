/*
 * Shows either a web page from a URL or an HTML string in a WebView, chosen by the "mode" intent
 * extra, with a progress bar and a loading dialog until the page is done. onCreate shows the
 * dialog, applies a fixed title if one was passed, attaches the chrome client that drives the
 * progress bar and page title, then picks a page client by mode. URL mode uses an inline client
 * that dismisses the dialog and hides the bar when the page finishes. Data mode hands this
 * activity to MyWebViewClient as its listener, and onPageFinish does the same teardown.
 */
package com.briralin.paireceipt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.briralin.base.BaseActivity;
import com.briralin.base.utils.MyWebViewClient;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.utils.WebViewUtils;

public class WebViewActivity extends BaseActivity implements MyWebViewClient.OnPageFinishListener {

    public static final String MODE = "mode";
    public static final String URL = "url";
    public static final String DATA = "data";
    public static final String TITLE = "title";

    public static final int MODE_URL = 1;
    public static final int MODE_DATA = 2;

    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_webview;
    }

    @Override
    public String getActionBarText() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is opened before anything loads and is only dismissed from a page-finished
        // callback.
        showDialog();
        String title = getIntent().getStringExtra(TITLE);
        if (title != null) {
            setTitle(title);
        }
        webView.setWebChromeClient(new MyWebChromeClient());
        Intent intent = getIntent();
        // A missing mode extra defaults to MODE_URL. Any value other than 1 or 2 matches no case,
        // so no page client is set and nothing is loaded.
        switch (intent.getIntExtra(MODE, MODE_URL)) {
            case MODE_URL:
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        dissmissDialog();
                        progressBar.setVisibility(View.GONE);
                    }
                });
                webView.loadUrl(intent.getStringExtra(URL));
                break;
            case MODE_DATA:
                webView.setWebViewClient(new MyWebViewClient(this, null));
                WebViewUtils.loadHtml(webView, intent.getStringExtra(DATA));
                break;
        }

    }

    @Override
    public void onPageFinish(WebView view, String url) {
        dissmissDialog();
        progressBar.setVisibility(View.GONE);
    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // newProgress is the WebView's load progress as a 0 to 100 value, fed straight into
            // the bar.
            progressBar.setProgress(newProgress);

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (getIntent().getStringExtra(TITLE) == null && !title.contains("http"))
                setTitle(title);
        }
    }

}
