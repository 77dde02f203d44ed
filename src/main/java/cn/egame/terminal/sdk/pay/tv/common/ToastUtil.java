/*
 * Shows a short toast, which the tests read back through Robolectric's ShadowToast.
 */
package cn.egame.terminal.sdk.pay.tv.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public final class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
