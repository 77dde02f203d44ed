/*
 * Exposes methods to page JavaScript in the browser activity's WebView: scripts can close that
 * activity, read the device MAC address through it, or report detail and recharge requests, which
 * are logged.
 */
package cn.egame.terminal.sdk.pay.tv.activity.webview;

import android.webkit.JavascriptInterface;

import cn.egame.terminal.sdk.pay.tv.MacUtil;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

/**
 * 与JS交互接口
 */
final class DemoJavaScriptInterface {
    final EgameBrowserActivity browserActivity;

    DemoJavaScriptInterface(EgameBrowserActivity activity) {
        this.browserActivity = activity;
    }

    @JavascriptInterface
    public final void intoDetail(String gameCode, String gameName, String mGameCode) {
        Logger.d("EgameBrowserActivity", "进入游戏详情");
    }

    @JavascriptInterface
    public final void closeWindow() {
        Logger.lazy("关闭");
        browserActivity.finish();// 结束此activty
    }

    @JavascriptInterface
    public final void recharge(String amount, String appCode) {
        Logger.lazy("进入冲值");
        Logger.lazy(amount);
    }

    @JavascriptInterface
    public final String getTvMac() {
        return MacUtil.getMac(browserActivity);// 取mac地址
    }

}
