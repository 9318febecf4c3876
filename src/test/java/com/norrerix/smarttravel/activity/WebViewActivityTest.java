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
        assertFalse(page.isFinishing());
        page.findViewById(R.id.title_left_img).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadsContentWithoutUrlAndBackKeyCloses() {
        WebViewActivity page = open(new Intent(app, WebViewActivity.class).putExtra("content", "<p>hi</p>"));
        WebView webView = page.findViewById(R.id.webView);
        ShadowWebView.LoadData data = shadowOf(webView).getLastLoadData();
        assertEquals("<p>hi</p>", data.data);
        assertEquals("text/html", data.mimeType);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        // Robolectric's WebView has no provider to pass keys to its OnKeyListener, so it is called as View would.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void closesWithoutAddress() {
        WebViewActivity page = open(new Intent(app, WebViewActivity.class).putExtra("title", "t"));
        waitForToast("地址为空");
        assertTrue(page.isFinishing());
        assertTrue(open(new Intent(app, WebViewActivity.class)).isFinishing());
    }
}
