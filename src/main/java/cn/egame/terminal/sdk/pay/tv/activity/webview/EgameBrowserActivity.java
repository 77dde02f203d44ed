/*
 * Shows the page named by the starting intent's url extra in a WebView with JavaScript on, and
 * exposes a DemoJavaScriptInterface to the page under the name egame. The window is sized from the
 * width and height extras, and a missing extra keeps MATCH_PARENT for that side.
 */
package cn.egame.terminal.sdk.pay.tv.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 支付页面，按 intent 的 url 打开，窗口大小为 intent 的 width 和 height
 */
public class EgameBrowserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new DemoJavaScriptInterface(this), "egame");
        setContentView(webView);
        getWindow().setLayout(
                intent.getIntExtra("width", LayoutParams.MATCH_PARENT),
                intent.getIntExtra("height", LayoutParams.MATCH_PARENT));
        webView.loadUrl(intent.getStringExtra("url"));
    }
}
