/*
 * Runs one purchase in two server steps. pay records the pay type and product id and asks /price,
 * and onPriceResult then either ends with -1 when queryFailed is set or sends the request for the
 * chosen pay type. Every request goes through EgameTube.get with a PayResultListener or
 * GdPayListener that is given this object. The game's PayCallback is reached only through
 * onPaySuccess and onPayFailed, each passing a null list. Every url carries the productId of the
 * latest pay call.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.egame.terminal.net.EgameTube;
import cn.egame.terminal.sdk.pay.tv.callback.PayCallback;
import cn.egame.terminal.sdk.pay.tv.common.ToastUtil;

import java.util.ArrayList;

/**
 * 支付入口：先向服务器查询价格，再按支付方式支付，结果交给游戏的 PayCallback
 *
 */
public final class EgamePayViewCore {
    /** 创维电视支付 */
    public static final int PAY_TYPE_CC = 1;
    /** 湖北短信支付 */
    public static final int PAY_TYPE_HUBEI = 2;
    /** 广东电信支付 */
    public static final int PAY_TYPE_GD = 3;

    /**
     * Static, so one value is shared by every instance and kept between purchases; the confirm
     * request sends whatever it holds when the button is clicked.
     */
    static String hubeiCorrelator;

    final Activity activity;
    final ProgressBar loadingView;
    final ProgressDialog loadingDialog;
    /**
     * Null until showHubeiFeeDialog runs; the tests wait on it to know that the fee dialog is up.
     */
    AlertDialog hubeiFeeDialog;
    int price;
    boolean queryFailed;

    private final String serverUrl;
    private final PayCallback callback;
    private int payType;
    private String productId;

    public EgamePayViewCore(Activity activity, String serverUrl, PayCallback callback) {
        this.activity = activity;
        this.serverUrl = serverUrl;
        this.callback = callback;
        loadingView = new ProgressBar(activity);
        loadingView.setVisibility(View.GONE);
        // Each new instance adds its own hidden, centered spinner over the activity's content;
        // only the PAY_TYPE_GD branch shows it.
        activity.addContentView(loadingView, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingDialog = new ProgressDialog(activity);
    }

    public void pay(int payType, String productId) {
        this.payType = payType;
        this.productId = productId;
        EgameTube.get(url("/price"), new PayResultListener(new OrderResultHandler(this)));
    }

    void onPriceResult() {
        // A failed price query toasts and ends with -1 without sending a pay request; a pay type
        // outside the three constants sends nothing and calls nothing back.
        if (queryFailed) {
            ToastUtil.show(activity, "查询价格失败，请稍后再试。");
            onPayFailed(-1);
        } else if (payType == PAY_TYPE_CC) {
            EgameTube.get(url("/cc/order"), new PayResultListener(new CcPurchaseHandler(this)));
        } else if (payType == PAY_TYPE_HUBEI) {
            loadingDialog.show();
            EgameTube.get(url("/hubei/sms"), new PayResultListener(new HubeiSmsHandler(this)));
        } else if (payType == PAY_TYPE_GD) {
            loadingView.setVisibility(View.VISIBLE);
            EgameTube.get(url("/gd/pay"), new GdPayListener(this, url("/gd/page")));
        }
    }

    void showHubeiFeeDialog(Activity activity, int price) {
        hubeiFeeDialog = new AlertDialog.Builder(activity)
                .setTitle("湖北短信支付")
                .setMessage("本次支付 " + price + " 元，确认支付吗？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The correlator follows the productId query, giving serverUrl +
                        // "/hubei/confirm?productId=p1&correlator=C42" for product p1 and
                        // correlator C42.
                        EgameTube.get(url("/hubei/confirm") + "&correlator=" + hubeiCorrelator,
                                new PayResultListener(new PayCallback() {
                                    public void onResult(
                                            ArrayList orderRespons,
                                            int erroCode,
                                            Object... results) {
                                        // Failure replies carry their message in results[1], the
                                        // slot that PayResultListener's failure path also fills,
                                        // so that slot is toasted.
                                        if (erroCode == 0) {
                                            onPaySuccess();
                                        } else {
                                            ToastUtil.show(EgamePayViewCore.this.activity,
                                                    (String) results[1]);
                                            onPayFailed(erroCode);
                                        }
                                    }
                                }));
                    }
                })
                .show();
    }

    void onPaySuccess() {
        callback.onResult(null, 0);
    }

    void onPayFailed(int code) {
        callback.onResult(null, code);
    }

    private String url(String path) {
        // For product p1, url("/price") gives serverUrl + "/price?productId=p1"; productId is null
        // until pay has run.
        return serverUrl + path + "?productId=" + productId;
    }
}
