/*
 * Opens a web page inside the app. startWeb puts the address, the title and a type flag into the
 * Intent, and onCreate reads them back in that form.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.http.OkUtils;

/**
 * A web page under the title bar. Type "1" loads the address as given; otherwise it is a page of the
 * server's web folder (OkUtils.base_web).
 */
public class WebActivity extends BaseActivity {

    /**
     * type decides how url is read: "1" means a full address, and anything else, including null,
     * means a path under the server's web folder.
     */
    public static void startWeb(Context context, String url, String title, String type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        String url = intent.getStringExtra("url");
        WebView webView = findViewById(R.id.webView);
        // JavaScript is switched on so that script-driven pages work.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load in this WebView instead of being
        // handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // For example, type "2" with url "about.html" loads OkUtils.base_web followed by
        // "about.html".
        webView.loadUrl("1".equals(intent.getStringExtra("type")) ? url : OkUtils.base_web + url);
    }
}
