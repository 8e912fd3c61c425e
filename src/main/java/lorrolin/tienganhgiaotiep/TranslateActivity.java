/*
 * Shows the Google Translate mobile page, with a Vietnamese interface, in a WebView with zoom and
 * JavaScript turned on. A progress bar is visible while a page loads and hidden when it finishes
 * or fails. Ads are set up in onCreate and follow the pause, resume and destroy callbacks through
 * Utility, and the back control closes the activity.
 */
package lorrolin.tienganhgiaotiep;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import lorrolin.tienganhgiaotiep.utils.Utility;

/**
 * Tra tu dien
 */
public class TranslateActivity extends Activity implements View.OnClickListener {


    /**
     * Shared with the WebViewClient callbacks, which show and hide it.
     */
    ProgressBar progressBar;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        Utility.adsMod(this);
        Utility.admobFull(this);

        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);

        findViewById(R.id.test_back_lnl).setOnClickListener(this);

        WebView webView = (WebView) findViewById(R.id.translate_webview);
        final WebSettings setting = webView.getSettings();
        setting.setLoadWithOverviewMode(false);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        setting.setUseWideViewPort(true);
        setting.setJavaScriptEnabled(true);
        // The cache is bypassed, so each load fetches the page from the network.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setSupportMultipleWindows(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // Starts at 100 percent scale rather than letting the wide viewport zoom out.
        webView.setInitialScale(100);

        webView.loadUrl("http://translate.google.com.vn/m/translate?hl=vi");

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {

                // Shown on every page start, including pages reached from links inside the
                // translator.
                progressBar.setVisibility(View.VISIBLE);
            }


            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hidden on an error too, so a failed load doesn't leave the bar showing.
                progressBar.setVisibility(View.GONE);
            }


            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.adsModDestroy(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        Utility.adsModPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Utility.adsModResume(this);
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.test_back_lnl:
                // Closes only this activity, returning to the one that started it.
                finish();
                break;

            default:
                break;
        }
    }

}
