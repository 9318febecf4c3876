/*
 * Tests WebViewActivity. A "url" extra is loaded in preference to "content", and content without a
 * url is loaded as UTF-8 HTML. The back key steps back through history before it closes the page,
 * and a page with neither extra shows a toast and closes.
 */
package com.norrerix.smarttravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norrerix.smarttravel.AppTestCase;
import com.norrerix.smarttravel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class WebViewActivityTest extends AppTestCase {

    private WebViewActivity open(Intent intent) {
        return launch(WebViewActivity.class, intent);
    }

    @Test
    public void showsTitleAndLoadsUrlAndTitleBackCloses() {
        String url = TENANT1 + "/protocol/user.html";
        WebViewActivity page = open(new Intent(app, WebViewActivity.class).putExtra("title", "用户协议").putExtra("url", url)
                .putExtra("content", "<p>ignored</p>"));
        assertNotNull(findText(page, "用户协议"));
        WebView webView = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getLastLoadData());
        // Mixed HTTP content is never allowed inside the HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.title_left_img).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadsContentWithoutUrlAndBackKeyGoesBackThenCloses() {
        // The percent sign, the Chinese text and # check that the content reaches the WebView
        // unchanged.
        String html = "<p>100% 中文 #1</p>";
        WebViewActivity page = open(new Intent(app, WebViewActivity.class).putExtra("content", html));
        WebView webView = page.findViewById(R.id.webView);
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertEquals(html, data.data);
        assertEquals("text/html", data.mimeType);
        assertEquals("UTF-8", data.encoding);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        // Robolectric's WebView has no provider to pass keys to its OnKeyListener, so it is called as View would.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two history entries, the first back press is consumed as one goBack and the page
        // stays open. The test expects the next press to close the activity.
        shadowOf(webView).pushEntryToHistory(TENANT1 + "/a.html");
        shadowOf(webView).pushEntryToHistory(TENANT1 + "/b.html");
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        keys.onKey(webView, KeyEvent.KEYCODE_BACK, back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void closesWithoutAddress() {
        WebViewActivity page = open(new Intent(app, WebViewActivity.class).putExtra("title", "t"));
        // A title alone is not an address, so the toast shows and the page closes.
        waitForToast("地址为空");
        assertTrue(page.isFinishing());
        // No extras at all also close the page.
        assertTrue(open(new Intent(app, WebViewActivity.class)).isFinishing());
    }
}
