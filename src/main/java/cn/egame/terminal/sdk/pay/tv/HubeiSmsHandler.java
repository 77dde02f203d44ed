/*
 * Handles the result of asking the server to send a Hubei billing SMS. On success it stores the
 * returned correlator in a static field of EgamePayViewCore, records the send time in default
 * shared preferences, and opens the Hubei fee dialog for the current price unless one is already
 * visible. On failure it only shows the server's message. The loading dialog is dismissed in both
 * cases.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import cn.egame.terminal.sdk.pay.tv.callback.PayCallback;
import cn.egame.terminal.sdk.pay.tv.common.ToastUtil;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

/**
 * 湖北短信下发结果处理
 * 
 */
final class HubeiSmsHandler implements PayCallback {
    private EgamePayViewCore viewCore;
    HubeiSmsHandler(EgamePayViewCore egamePayViewCore) {
        this.viewCore = egamePayViewCore;
    }
    @Override
    public void onResult(
            ArrayList orderRespons,
            int resultCode,
            Object... results) {
        viewCore.loadingDialog.dismiss();
        if (resultCode == 0) {
            // Static, so the correlator is shared by every EgamePayViewCore instance and a later
            // result replaces it.
            EgamePayViewCore.hubeiCorrelator = (String) results[0];
            
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(viewCore.activity);
            Editor edit = sp.edit();
            // Stored as epoch milliseconds under "hubei_sms_time"; commit writes synchronously and
            // its boolean result is ignored.
            edit.putLong("hubei_sms_time", System.currentTimeMillis());
            edit.commit();
            
            Logger.lazy("get hubei correlator = "
                    + EgamePayViewCore.hubeiCorrelator);
            
            // Shows the dialog when none exists yet or the existing one is hidden, so a repeated
            // result never opens a second copy over a visible one.
            if (viewCore.hubeiFeeDialog == null) {
                Logger.lazy("mHubeiFeeDialog == null");
                viewCore.showHubeiFeeDialog(viewCore.activity, viewCore.price);
                
            } else {
                Logger.lazy("mHubeiFeeDialog != null");
                if (!viewCore.hubeiFeeDialog.isShowing()) {
                    Logger.lazy("mHubeiFeeDialog not isShowing ");
                    viewCore
                            .showHubeiFeeDialog(viewCore.activity, viewCore.price);
                    
                }
            }
        } else {
            // Failure messages come at index 1; index 0 is only read on success.
            String message = (String) results[1];
            ToastUtil.show(viewCore.activity, message);
            
        }
        
    }
}
