/*
 * The game's result callback, and also the handler type that PayResultListener hands parsed server
 * replies to.
 */
package cn.egame.terminal.sdk.pay.tv.callback;

import java.util.ArrayList;

/**
 * 支付结果回调，成功为 onResult(null, 0)，失败为 onResult(null, 错误码)
 */
public interface PayCallback {
    void onResult(
            ArrayList orderRespons,
            int erroCode,
            Object... results);
}
