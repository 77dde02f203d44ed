/*
 * Applies a price query result to the view core: success parses the price and clears queryFailed,
 * failure sets the flag and logs the code and message, and onPriceResult runs afterwards in both
 * cases so the view reads updated fields.
 */
package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.PayCallback;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

/**
 * 查询结果回调
 */
final class OrderResultHandler implements PayCallback {
    private EgamePayViewCore viewCore;
    OrderResultHandler(EgamePayViewCore egamePayViewCore) {
        this.viewCore = egamePayViewCore;
    }
    @Override
    public void onResult(
            ArrayList orderRespons,
            int erroCode,
            Object... results) {
        if (erroCode == 0) {
            // results[0] must be a decimal integer string; otherwise Integer.valueOf throws
            // NumberFormatException before onPriceResult is reached.
            viewCore.price = Integer
                    .valueOf((String) results[0]);
            viewCore.queryFailed = false;
            
        } else {
            viewCore.queryFailed = true;
            Logger.lazy(" erroCode = " + results[1]
                    + " erroMsg = " + results[2]);
        }
        viewCore.onPriceResult();
    }
}
