/*
 * Handles the string reply of a Guangdong Telecom payment request made through a tube network
 * call, hiding the loading view first in every case. A failed request, or a short reply carrying a
 * known error code, shows a toast and reports a code to viewCore.onPayFailed. A longer reply is
 * taken as success and opens the stored URL in EgameBrowserActivity, sized from the screen
 * density. The url given to the constructor is used only on that success path.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.net.listener.StringTubeListener;
import cn.egame.terminal.sdk.pay.tv.activity.webview.EgameBrowserActivity;
import cn.egame.terminal.sdk.pay.tv.common.ToastUtil;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

/**
 * 广东电信支付结果监听
 *
 */
final class GdPayListener implements StringTubeListener {
    private EgamePayViewCore viewCore;
    /**
     * Page opened in the browser activity on success, passed unchanged as the "url" extra.
     */
    private String url;
    GdPayListener(EgamePayViewCore egamePayViewCore, String url) {
        this.viewCore = egamePayViewCore;
        this.url = url;
    }
    /**
     * Passes its argument through unchanged; it only adds a log line.
     */
    public Object doInBackground(Object arg0) {
        Logger.lazy("doInBackground arg0 = " + arg0);
        return arg0;
    }
    /**
     * Network or transport failure: clears the loading view, logs, and reports the generic code
     * -1, which none of the server codes below use.
     */
    public void onFailed(TubeException exception) {
        viewCore.loadingView.setVisibility(View.GONE);
        Logger
                .e("EgamePayViewCore", exception
                        .getLocalizedMessage());
        exception.printStackTrace();
        ToastUtil.show(viewCore.activity,
                "广东电信支付失败，请稍后再试。");
        viewCore.onPayFailed(-1);
        
    }
    public void onSuccess(Object result) {
        // The cast assumes the tube delivers a String; a null result would throw at res.length().
        final String res = (String) result;
        // Hidden before parsing, so the spinner is cleared whether the reply is an error code or a
        // page.
        viewCore.loadingView.setVisibility(View.GONE);
        Logger.lazy("res = " +res);
        // 短结果为错误码，否则打开支付页面
        if (res.length() < 20) {
            if (res.contains("-1001")) {
                // Each branch pairs a toast text with the same negative number it matched, so
                // callers of onPayFailed can tell reasons apart without parsing the message.
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，用户帐号为空。");
                viewCore.onPayFailed(-1001);
            } else if (res.contains("-1002")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，userToken为空。");
                
                viewCore.onPayFailed(-1002);
            } else if (res.contains("-1003")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，产品ID为空。");
                viewCore.onPayFailed(-1003);
            } else if (res.contains("-1004")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，产品ID不正确。");
                
                viewCore.onPayFailed(-1004);
            } else if (res.contains("-1005")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，游戏ID不正确。");
                
                viewCore.onPayFailed(-1005);
            } else if (res.contains("-1006")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，支付类型错误。");
                
                viewCore.onPayFailed(-1006);
            } else if (res.contains("-1007")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，用户不存在或状态不合法。");
                
                viewCore.onPayFailed(-1007);
            } else if (res.contains("-1008")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，道具获取失败。");
                viewCore.onPayFailed(-1008);
            } else if (res.contains("-1009")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，您的月消费限额已满。");
                viewCore.onPayFailed(-1009);
            } else if (res.contains("-1010")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，扣费发生异常。");
                viewCore.onPayFailed(-1010);
            } else if (res.contains("-1011")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，连接服务器发生错误，请过段时间再试！");
                viewCore.onPayFailed(-1011);
            } else if (res.contains("-1012")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，用户不存在或为非法用户。");
                viewCore.onPayFailed(-1012);
            } else if (res.contains("-1013")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，用户Token无效。");
                viewCore.onPayFailed(-1013);
            } else if (res.contains("-1014")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，用户Token已过期。");
                viewCore.onPayFailed(-1014);
            } else if (res.contains("-1015")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，交易失败，添加订单时发生错误。");
                viewCore.onPayFailed(-1015);
            } else if (res.contains("-1016")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，订单数据更新失败。");
                viewCore.onPayFailed(-1016);
            } else if (res.contains("-1017")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，无相关的日志记录。");
                viewCore.onPayFailed(-1017);
            } else if (res.contains("-1018")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，无相关的订购信息。");
                viewCore.onPayFailed(-1018);
            } else if (res.contains("-1019")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，交易异常。");
                viewCore.onPayFailed(-1019);
            } else if (res.contains("-1020")) {
                // Shows the same text as -1016 but still reports -1020, so the two stay
                // distinguishable to the caller.
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，订单数据更新失败。");
                viewCore.onPayFailed(-1020);
            } else if (res.contains("-1021")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，电信积分不足。");
                viewCore.onPayFailed(-1021);
            } else if (res.contains("-1022")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，IP为空。");
                viewCore.onPayFailed(-1022);
            } else if (res.contains("-1023")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，端口号为空。");
                viewCore.onPayFailed(-1023);
            } else if (res.contains("-1024")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，返回地址为空。");
                viewCore.onPayFailed(-1024);
            } else if (res.contains("-1025")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，是否包月参数为空。");
                viewCore.onPayFailed(-1025);
            } else if (res.contains("-2001")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，您的余额不足，请及时充值。");
                viewCore.onPayFailed(-2001);
            } else if (res.contains("-2002")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，您已屏蔽了游戏订购功能，如需开通请拨打10000号。");
                viewCore.onPayFailed(-2002);
            } else if (res.contains("-2003")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，您是政企用户，无法订购。");
                viewCore.onPayFailed(-2003);
            } else if (res.contains("-2004")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，您的积分不足，无法订购。");
                viewCore.onPayFailed(-2004);
            } else if (res.contains("-2005")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，很抱歉，产品暂不支持IPTV积分订购。");
                viewCore.onPayFailed(-2005);
            } else if (res.contains("-2006")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，很抱歉，您已经订购过该产品了。");
                viewCore.onPayFailed(-2006);
            } else if (res.contains("-2007")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，很抱歉，积分订购处理失败，请返回重试。");
                viewCore.onPayFailed(-2007);
            } else if (res.contains("-2008")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，很抱歉，您未开通订购权限，请退出游戏到个人中心设置消费密码并开通订购权限。");
                viewCore.onPayFailed(-2008);
            } else if (res.contains("-9103")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，密码错误。");
                viewCore.onPayFailed(-9103);
            } else if (res.contains("-9999")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，系统错误。");
                viewCore.onPayFailed(-9999);
            } else if (res.contains("-8888")) {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，其它错误。");
                viewCore.onPayFailed(-8888);
            } else {
                ToastUtil.show(viewCore.activity,
                        "广东电信支付失败，请稍后再试。");
                viewCore.onPayFailed(0);
            }
            
            
        } else {
            // Fills DisplayMetrics from the activity's default display; only scaledDensity is used
            // for sizing, the other fields are logged for diagnosis.
            DisplayMetrics dm = new DisplayMetrics();
            viewCore.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            Logger.lazy(" xdpi = " + dm.xdpi + " ydpi ="
                    + dm.ydpi + " ds = " + dm.density
                    + " heightPixels = " + dm.heightPixels
                    + " widthPixels= " + dm.widthPixels
                    + " densityDpi = " + dm.densityDpi
                    + " scaledDensity = " + dm.scaledDensity);
            
            // scaledDensity also folds in the user's font-size setting, so a larger system font
            // enlarges the page.
            float ds = dm.scaledDensity;
            // Base page size of 640 by 530 units, multiplied by the density factor to get pixels.
            int gdheight = 530;
            int gdwidth = 640;
            
            Logger.lazy("guangdong model = " + Build.MODEL);
            
            // 此机型固定使用 2.0 的密度
            if (Build.MODEL.equals("EC6108V8U_pub_gdydx")) {
                // Replaces the measured factor for this one model; the string match is exact and
                // case-sensitive.
                ds = 2.0f;
                
            }
            
            // The cast truncates toward zero: with ds 1.5 the page is 795 pixels high and 960
            // wide, and with the forced 2.0 it is 1060 by 1280.
            int height = (int) (gdheight * ds);
            int width = (int) (gdwidth * ds);
            Context context = viewCore.activity;
            // The browser activity reads url, width and height from these extras; starting it from
            // an activity context needs no new-task flag.
            Intent intent = new Intent(context, EgameBrowserActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("width", width);
            intent.putExtra("height", height);
            context.startActivity(intent);
            Logger.lazy("gd = " + url + " ds= " + ds);
        }
        
    }
}
