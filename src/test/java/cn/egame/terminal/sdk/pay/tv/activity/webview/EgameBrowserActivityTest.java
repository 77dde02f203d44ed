/*
 * Starts EgameBrowserActivity with a url and a 640x530 size, and checks that the WebView loaded
 * that url and that the window took that size. It then fakes a Wi-Fi connection with a known MAC
 * through Robolectric's shadows and calls the page's egame interface object directly. getTvMac
 * must return that MAC, and closeWindow must finish the activity.
 */
package cn.egame.terminal.sdk.pay.tv.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class EgameBrowserActivityTest {
    @Test
    public void payPageLoadsAndItsInterfaceReadsMacAndCloses() {
        String url = "http://localhost/gd/page?productId=p1";
        Intent intent = new Intent().putExtra("url", url).putExtra("width", 640).putExtra("height", 530);
        EgameBrowserActivity activity = Robolectric.buildActivity(EgameBrowserActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The WebView is the content frame's first child because onCreate sets it as the content
        // view.
        ShadowWebView webView = shadowOf((WebView) content.getChildAt(0));
        assertEquals(url, webView.getLastLoadedUrl());
        assertEquals(640, activity.getWindow().getAttributes().width);
        assertEquals(530, activity.getWindow().getAttributes().height);

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("00:11:22:33:44:55");
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(info);
        DemoJavaScriptInterface page = (DemoJavaScriptInterface) webView.getJavascriptInterface("egame");
        assertEquals("00:11:22:33:44:55", page.getTvMac());
        page.closeWindow();
        assertTrue(activity.isFinishing());
    }
}
