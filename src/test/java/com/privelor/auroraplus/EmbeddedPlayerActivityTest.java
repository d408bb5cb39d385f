/*
 * Checks that EmbeddedPlayerActivity loads the page named in its streamUrl extra into a WebView
 * with JavaScript enabled, and keeps the WebView invisible while it loads. When its WebViewClient
 * reports the page finished, the WebView must become visible and the loading view be hidden.
 */
package com.privelor.auroraplus;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An embedded movie's page (movie 7) opened as EmbeddedImageFragment's play button opens it.
 */
public class EmbeddedPlayerActivityTest extends ServerTest {

    @Test
    public void loadsTheStreamPageAndShowsItOnceLoaded() {
        String url = "http://localhost:" + server.getPort() + "/embed/movies/7.html";
        EmbeddedPlayerActivity activity = Robolectric.buildActivity(EmbeddedPlayerActivity.class,
                new Intent().putExtra("streamUrl", url)).setup().get();
        WebView page = activity.findViewById(R.id.video);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals(View.INVISIBLE, page.getVisibility());

        // Robolectric fetches no page, so the test calls the client's onPageFinished itself to
        // reach the loaded state.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.load).getVisibility());
    }
}
