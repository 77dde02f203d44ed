/*
 * Returns the MAC address that WifiManager reports for the current Wi-Fi connection, looked up
 * through the application context.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class MacUtil {
    /**
     * 取 mac 地址
     */
    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
