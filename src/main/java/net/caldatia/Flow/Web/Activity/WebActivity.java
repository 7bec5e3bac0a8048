package net.caldatia.Flow.Web.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.caldatia.Activity.Base.ActivityToolbarWithoutTitle;
import net.caldatia.Common.Client.MyWebViewClient;

import ww.corp.caldatia.R;

/**
 * Shows inside the app the page whose url comes in the extra "web"; links open in the same view
 * and the progress bar hides when the page has loaded.
 */
public class WebActivity extends ActivityToolbarWithoutTitle {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new MyWebViewClient(getWindow().getDecorView(), R.id.progressBar));
        webView.loadUrl(getIntent().getStringExtra("web"));
    }
}
