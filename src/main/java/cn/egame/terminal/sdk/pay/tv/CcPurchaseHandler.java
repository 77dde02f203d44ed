/*
 * Handles the reply to a payment-parameter request and, when it succeeds, starts a Coocaa TV
 * payment. It unpacks the positional results into an OrderData and hands it to CcApi.purchase with
 * a CcPurchaseCallback that reports back through the same viewCore. Any exception while building
 * or submitting the order is reported as an outdated or non-Coocaa TV. A non-zero error code only
 * shows a retry toast.
 */
package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.PayCallback;
import cn.egame.terminal.sdk.pay.tv.common.ToastUtil;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import com.coocaa.ccapi.CcApi;
import com.coocaa.ccapi.OrderData;

import java.util.ArrayList;

/**
 * 创维支付接口
 * 
 */
final class CcPurchaseHandler implements PayCallback {
    /**
     * Read by CcPurchaseCallback to report the payment outcome and to find the activity for
     * toasts.
     */
    final EgamePayViewCore viewCore;
    
    CcPurchaseHandler(EgamePayViewCore viewCore) {
        this.viewCore = viewCore;
    }
    
    @Override
    public void onResult(
            ArrayList orderRespons,
            int erroCode,
            Object... results) {
        if (erroCode == 0) {
            try {
                CcApi ccapi = new CcApi(viewCore.activity);
                // results is positional: index 0 app code, 1 trade id, 2 product name, 3 notify
                // URL, 4 amount as a decimal string; fewer than five entries throws and lands in
                // the catch below.
                String appcode = (String) results[0];
                String productName = (String) results[2];
                String tradeId = (String) results[1];
                String notify_url = (String) results[3];
                String amount = (String) results[4];
                OrderData order = new OrderData();
                order.setappcode(appcode);
                order.setProductName(productName);
                order.setProductType("虚拟");
                order.setSpecialType("{\"notify_url\":\"" + notify_url + "\"}");
                order.setTradeId(tradeId);
                // A non-numeric amount makes Double.valueOf throw NumberFormatException, which the
                // catch also reports as an outdated system.
                order.setamount(Double.valueOf(amount));
                ccapi.purchase(order, new CcPurchaseCallback(this));
            } catch (Exception e) {
                ToastUtil.show(viewCore.activity, "支付失败，创维系统版本过低或非创维电视");
                Logger.lazy("非创维电视或找不到相应的支付模块");
                Logger.erro(e);
            }
            
        } else {
            ToastUtil.show(viewCore.activity, "请求支付失败，请稍后重试");
            Logger.lazy("请求创维支付失败" + erroCode);
        }
        
    }
}
