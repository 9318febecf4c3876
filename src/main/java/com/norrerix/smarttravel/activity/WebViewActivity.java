/*
 * Shows one web page under a title bar. onCreate reads the "url", "title" and "content" extras,
 * and initView configures the WebView. It then loads the url, or the HTML content when the url is
 * empty, or toasts and finishes when both are empty. The back key walks page history before
 * closing, and the title bar's left image closes at once. A progress bar is visible from page
 * start until finish or error.
 */
package com.norrerix.smarttravel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.norrerix.smarttravel.R;
import com.norrerix.smarttravel.databinding.WebviewBinding;

public class WebViewActivity extends AppCompatActivity {
    /**
     * onCreate overwrites these defaults with getString, which gives null for a missing extra.
     * initView tests them with TextUtils.isEmpty, which treats null and empty alike.
     */
    private String url = "";
    private String title = "";
    private String h5Content = "";
    private WebviewBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = WebviewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        Intent intent = getIntent();
        // Without extras there is nothing to show, so the activity finishes before initView runs.
        if (intent != null) {
            if (intent.getExtras() != null) {

                url = intent.getExtras().getString("url");
                title = intent.getExtras().getString("title");
                h5Content = intent.getExtras().getString("content");
                initView();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    public void initView() {
        // Status-bar styling matches the splash but without hiding the bars, so the title bar
        // stays usable.
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.white).autoDarkModeEnable(true, 0.2f).init();
        mBinding.titleContentTv.setText(title);
        mBinding.titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
        WebSettings webSettings = mBinding.webView.getSettings();
        //允许js代码
        webSettings.setJavaScriptEnabled(true);
        // 设置原始网页内容的排版方式为单栏显示,此处必须设置,网页排版才不会超出屏幕
        mBinding.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置https加载混合模式
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Only applied on API levels above 21: a secure page loads no insecure content.
            mBinding.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 不阻止从网络加载图片
        mBinding.webView.getSettings().setBlockNetworkImage(false);
        // The web view's text size stays at normal scale.
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //设置编码格式
        mBinding.webView.getSettings().setDefaultTextEncodingName("UTF-8");

        mBinding.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only back key-down is handled. With page history the web view goes back a page;
                // without it the activity finishes.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mBinding.webView.canGoBack()) {
                        mBinding.webView.goBack();// 返回上一页面
                        return true;
                    } else {
                        WebViewActivity.this.finish();
                    }

                }

                // Other keys, and key-up events, fall through to default handling.
                return false;
            }
        });

        //长按
        mBinding.webView.setLongClickable(true);
        // Returning true consumes every long press, so the web view's own long-press handling does
        // not run.
        mBinding.webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 开始加载网页时要做的工作
                super.onPageStarted(view, url, favicon);
                // Each page start, including back navigation, shows the bar again.
                mBinding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 结束加载网页时要做的工作
                super.onPageFinished(view, url);
                mBinding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the bar on a load error as well, so it does not stay visible after a
                // failed load.
                mBinding.progressBar.setVisibility(View.GONE);
            }

            // Returns the default result, so every request loads normally.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });
        if (!TextUtils.isEmpty(url)) {
            mBinding.webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(h5Content)) {
            // Used only when no url was given; the content is loaded as UTF-8 HTML, as it is.
            mBinding.webView.loadDataWithBaseURL(null, h5Content, "text/html", "UTF-8", null);
        } else {
            ToastUtils.show("地址为空");
            finish();
        }
    }


    /**
     * Injects a script that gives each img currently in the page a click handler passing its src
     * to window.imagelistener.openImage, and limits each image's width to the page. Images added
     * later are not covered, so the script should run after the page has loaded.
     */
    private void addImageClickListener(WebView webView) {
        String imgClickListener = "javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\");" + " for(var i=0;i<objs.length;i++) "
                + "{ " + " objs[i].onclick=function()  " + "{ " + "  window.imagelistener.openImage(this.src);  " + "};" + "  objs[i].style.maxWidth = '100%'; objs[i].style.height = 'auto'; " + "}" + "})()";
        webView.loadUrl(imgClickListener);
    }

}
