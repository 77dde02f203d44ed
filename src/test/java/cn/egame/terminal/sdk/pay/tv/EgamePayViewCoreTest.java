/*
 * Tests each pay type end to end under Robolectric against a PayServer. The server reads this
 * test's replies object at each request, so a reply changed between two pay calls applies to the
 * next request. setUp answers /price with code 0 and price 6, and tearDown stops the server and
 * sets CcApi's stub result back to 1. Game callbacks collect in codes, so an empty list shows that
 * no callback ran.
 */
package cn.egame.terminal.sdk.pay.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import cn.egame.terminal.sdk.pay.tv.activity.webview.EgameBrowserActivity;

import com.coocaa.ccapi.CcApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PayServer;

/** Drives the library as a game does, against a PayServer with each test's own replies. */
@RunWith(RobolectricTestRunner.class)
public class EgamePayViewCoreTest {
    /**
     * A code 0 /cc/order reply with five result strings; ccFailuresShowTheirToastWithoutCallback
     * swaps its 6.00 for six to reach the third failure toast.
     */
    private static final String ORDER = "{\"code\":0,\"result\":[\"app1\",\"T1\",\"金币\",\"http://notify\",\"6.00\"]}";

    private final Properties replies = new Properties();
    private final List<Integer> codes = new ArrayList<>();
    private PayServer server;
    private Activity activity;
    private EgamePayViewCore core;

    @Before
    public void setUp() throws IOException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        replies.setProperty("/price", "{\"code\":0,\"result\":[\"6\"]}");
        server = new PayServer(replies);
    }

    @After
    public void tearDown() {
        server.stop();
        CcApi.setPayResult(1);
    }

    private void pay(int payType) {
        // Each call makes a new core, adding another spinner to the same activity and recording
        // into the shared codes list.
        core = new EgamePayViewCore(activity, server.url(), (orderRespons, erroCode, result) -> codes.add(erroCode));
        core.pay(payType, "p1");
    }

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper each round, so the condition has
     * about 5 s before the assertion fails.
     */
    private static void waitFor(BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; !shown.getAsBoolean(); i++) {
            assertTrue("nothing showed in 5 s", i < 500);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void payUntilToast(int payType, String toast) throws InterruptedException {
        pay(payType);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedPriceQueryEndsWithMinusOneAndNoPayRequest() throws InterruptedException {
        replies.setProperty("/price", "{\"code\":1,\"result\":[\"\",\"-1003\",\"产品ID为空\"]}");
        replies.setProperty("/cc/order", ORDER);
        pay(EgamePayViewCore.PAY_TYPE_CC);
        waitFor(() -> !codes.isEmpty());
        // Waits and idles again after the first callback, so that a second callback or a later CC
        // request would show up before the assertions.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(-1), codes);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void ccPaidOrderReachesTheGame() throws InterruptedException {
        replies.setProperty("/cc/order", ORDER);
        // Makes the CcApi stub report paid (0) for this test only; tearDown resets it.
        CcApi.setPayResult(0);
        pay(EgamePayViewCore.PAY_TYPE_CC);
        waitFor(() -> !codes.isEmpty());
        assertEquals(Collections.singletonList(0), codes);
    }

    @Test
    public void ccFailuresShowTheirToastWithoutCallback() throws InterruptedException {
        replies.setProperty("/cc/order", ORDER);
        // Three failures in a row, each awaited by its own toast text: the stub's default unpaid
        // result, a reply with code 2, and a non-numeric 6.00 field; none may call the game.
        payUntilToast(EgamePayViewCore.PAY_TYPE_CC, "支付失败,请再次尝试");
        replies.setProperty("/cc/order", "{\"code\":2,\"result\":[]}");
        payUntilToast(EgamePayViewCore.PAY_TYPE_CC, "请求支付失败，请稍后重试");
        replies.setProperty("/cc/order", ORDER.replace("6.00", "six"));
        payUntilToast(EgamePayViewCore.PAY_TYPE_CC, "支付失败，创维系统版本过低或非创维电视");
        assertTrue(codes.isEmpty());
    }

    @Test
    public void hubeiSmsOpensFeeDialogWhoseConfirmPays() throws InterruptedException {
        replies.setProperty("/hubei/sms", "{\"code\":0,\"result\":[\"C42\"]}");
        replies.setProperty("/hubei/confirm", "{\"code\":0,\"result\":[]}");
        pay(EgamePayViewCore.PAY_TYPE_HUBEI);
        waitFor(() -> core.hubeiFeeDialog != null);
        // The loading dialog must have been shown during the SMS request and, as the next asserts
        // show, be gone once the fee dialog is up.
        assertTrue(ShadowDialog.getShownDialogs().contains(core.loadingDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(core.loadingDialog.isShowing());
        // The fee text carries the price 6 from the /price reply that setUp set.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("6 元"));
        assertEquals("C42", EgamePayViewCore.hubeiCorrelator);
        // The test expects a positive hubei_sms_time in the default shared preferences once the
        // SMS step has run.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong("hubei_sms_time", 0) > 0);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !codes.isEmpty());
        assertEquals(Collections.singletonList(0), codes);
    }

    @Test
    public void hubeiFailuresShowTheReplyMessage() throws InterruptedException {
        replies.setProperty("/hubei/sms", "{\"code\":1,\"result\":[\"\",\"短信下发失败\"]}");
        payUntilToast(EgamePayViewCore.PAY_TYPE_HUBEI, "短信下发失败");
        assertNull(core.hubeiFeeDialog);
        assertFalse(core.loadingDialog.isShowing());
        // A body that is not JSON reaches the handler as a parse failure and is toasted with the
        // network-failure text.
        replies.setProperty("/hubei/sms", "not a reply");
        payUntilToast(EgamePayViewCore.PAY_TYPE_HUBEI, "网络连接失败，请稍后再试。");

        replies.setProperty("/hubei/sms", "{\"code\":0,\"result\":[\"C42\"]}");
        replies.setProperty("/hubei/confirm", "{\"code\":5,\"result\":[\"\",\"余额不足\"]}");
        pay(EgamePayViewCore.PAY_TYPE_HUBEI);
        waitFor(() -> core.hubeiFeeDialog != null);
        core.hubeiFeeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !codes.isEmpty());
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // Neither SMS failure called the game; codes holds only the 5 from the confirm reply.
        assertEquals(Collections.singletonList(5), codes);
    }

    @Test
    public void gdShortReplyGivesItsCode() throws InterruptedException {
        // A short non-JSON body, -1009, is expected to become game code -1009 with its own toast
        // and to hide the spinner again.
        replies.setProperty("/gd/pay", "-1009");
        payUntilToast(EgamePayViewCore.PAY_TYPE_GD, "广东电信支付失败，您的月消费限额已满。");
        assertEquals(Collections.singletonList(-1009), codes);
        assertEquals(View.GONE, core.loadingView.getVisibility());
    }

    @Test
    public void gdLongReplyOpensThePayPageAtTheScaledSize() throws InterruptedException {
        replies.setProperty("/gd/pay", "<html>go ahead and pay</html>");
        // Two passes: the first expects 640x530 for the default device model, and the second,
        // after Build.MODEL is changed at the end of the first, expects 1280x1060.
        for (int[] expected : new int[][] {{640, 530}, {1280, 1060}}) {
            pay(EgamePayViewCore.PAY_TYPE_GD);
            Intent[] started = new Intent[1];
            waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
            Intent intent = started[0];
            assertEquals(EgameBrowserActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(server.url() + "/gd/page?productId=p1", intent.getStringExtra("url"));
            assertEquals(Arrays.asList(expected[0], expected[1]),
                    Arrays.asList(intent.getIntExtra("width", 0), intent.getIntExtra("height", 0)));
            ShadowBuild.setModel("EC6108V8U_pub_gdydx");
        }
    }

    @Test
    public void gdTransportFailureGivesMinusOne() throws InterruptedException {
        // No /gd/pay reply is set, so the server answers 404, EgameTube reports a failure, and the
        // game is expected to get -1.
        payUntilToast(EgamePayViewCore.PAY_TYPE_GD, "广东电信支付失败，请稍后再试。");
        assertEquals(Collections.singletonList(-1), codes);
    }
}
