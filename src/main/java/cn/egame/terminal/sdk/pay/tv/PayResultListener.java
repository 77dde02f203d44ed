package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.net.listener.StringTubeListener;
import cn.egame.terminal.sdk.pay.tv.callback.PayCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 服务器结果监听，把 {"code":N,"result":[...]} 交给 handler
 *
 */
final class PayResultListener implements StringTubeListener {
    private PayCallback handler;
    PayResultListener(PayCallback handler) {
        this.handler = handler;
    }
    public Object doInBackground(Object arg0) {
        return arg0;
    }
    /**
     * A transport failure and a reply that doesn't parse both reach the handler as code -1, with
     * the message in slot 1, so each handler's own failure branch runs.
     */
    public void onFailed(TubeException exception) {
        failed(exception);
    }
    public void onSuccess(Object result) {
        ArrayList<Object> results = new ArrayList<Object>();
        int code;
        try {
            JSONObject reply = new JSONObject((String) result);
            code = reply.getInt("code");
            JSONArray array = reply.getJSONArray("result");
            for (int i = 0; i < array.length(); i++) {
                results.add(array.getString(i));
            }
        } catch (JSONException e) {
            failed(e);
            return;
        }
        handler.onResult(results, code, results.toArray());
    }
    private void failed(Exception e) {
        handler.onResult(null, -1, "", "网络连接失败，请稍后再试。", e.getMessage());
    }
}
