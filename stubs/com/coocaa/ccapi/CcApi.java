/*
 * Stand-in for the TV's own pay module, which only a Skyworth TV has. It takes no money: every
 * purchase answers at once as unpaid (1), unless a test has set another result with
 * setPayResult.
 */
package com.coocaa.ccapi;

import android.content.Context;

public class CcApi {
    private static int payResult = 1;

    public static void setPayResult(int result) {
        payResult = result;
    }

    public CcApi(Context context) {
    }

    public void purchase(OrderData order, PurchaseCallBack callBack) {
        callBack.pBack(payResult, order.getTradeId(), null,
                payResult == 0 ? "paid" : "unpaid: no TV pay module here", 0, null, null);
    }

    public interface PurchaseCallBack {
        void pBack(int payResult, String orderId, String userLevel, String msg, double balance,
                String payType, String feeKey);
    }
}
