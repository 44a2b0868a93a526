package cn.briroza.mdl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at "extra_url" in a web view.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links open in this web view, not in the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("extra_url"));
        setContentView(webView);
    }
}
