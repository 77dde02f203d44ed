/*
 * Receives the outcome of a Coocaa CcApi purchase and turns it into feedback: success is forwarded
 * to the owning handler's view core, failure and any other code show a toast, and every outcome is
 * then logged with the order details.
 */
package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.common.ToastUtil;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import com.coocaa.ccapi.CcApi;

/**
 * 创维支付回调
 * 
 */
final class CcPurchaseCallback implements CcApi.PurchaseCallBack {
    /**
     * Gives access to the handler's view core and its activity; it must be non-null, since every
     * branch dereferences it.
     */
    private CcPurchaseHandler owner;
    
    CcPurchaseCallback(CcPurchaseHandler owner) {
        this.owner = owner;
    }
    
    @Override
    public void pBack(
            int payResult,
            String orderId,
            String userLevel,
            String msg,
            double balance,
            String payType,
            String feeKey) {
        String result;
        // 0 为成功，1 为失败，其余为异常
        if (payResult == 0)
        {
            result = "成功";
            owner.viewCore.onPaySuccess();
        } else if (payResult == 1)
        {
            result = "失败";
            ToastUtil.show(owner.viewCore.activity, "支付失败,请再次尝试");
        } else
        {
            result = "异常";
            ToastUtil.show(owner.viewCore.activity, "支付异常" + msg);
        }
        Logger.lazy("支付：" + result + "\n订单号：" + orderId + "\n返回信息：" + msg
                + "\n用户等级：" + userLevel + "\n账户余额：" + balance + "\n支付方式："
                + payType);
        
    }
}
