/*
 * Plays a stream URL, taken from the "streamUrl" intent extra, in a full-screen WebView with
 * scripts, DOM storage and auto-playing media enabled. A progress bar stays up until a page
 * finishes loading, then the WebView is shown, and onDestroy tears the WebView down.
 */
package com.privelor.auroraplus;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class EmbeddedPlayerActivity extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;
    String streamUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is drawn without the status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_embedded_player);

        streamUrl = getIntent().getStringExtra("streamUrl");

        webView = (WebView) findViewById(R.id.video);
        progressBar = (ProgressBar) findViewById(R.id.load);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Lets the page start media playback without a tap from the user.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.loadUrl(streamUrl);
        // Replaces the default client; hiding the bar and showing the view on every finished page
        // is repeatable, so extra calls leave the same state.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // After destroy releases the WebView it must not be used again, so nothing else may touch
        // webView once this runs.
        if(webView != null){
            webView.loadUrl("");
            webView.destroy();
        }
    }
}
