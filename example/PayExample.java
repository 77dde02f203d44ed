/*
 * Runs one purchase end to end under Robolectric, as a game would. It loads canned server replies
 * from a properties file and starts a PayServer on them. It then calls EgamePayViewCore.pay with
 * the pay type and product id from the payType and productId system properties, which default to
 * PAY_TYPE_CC and gold100. The main looper is pumped until the game callback fires, an activity is
 * started, a toast appears or about 5 s pass, and the positive button of each new alert dialog is
 * clicked. Last it prints what the game and the player saw and stops the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import cn.egame.terminal.sdk.pay.tv.EgamePayViewCore;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.PayServer;

/**
 * A game's part: pays through the library against the pay server stand-in and prints what the
 * game and the player see. -DpayType=1 (Skyworth TV), 2 (Hubei SMS) or 3 (Guangdong Telecom),
 * -DproductId=...
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
    @Test
    public void play() throws Exception {
        Properties replies = new Properties();
        try (Reader in = new InputStreamReader(
                new FileInputStream("stubs/server/replies.properties"), StandardCharsets.UTF_8)) {
            replies.load(in);
        }
        PayServer server = new PayServer(replies);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int payType = Integer.getInteger("payType", EgamePayViewCore.PAY_TYPE_CC);
        String productId = System.getProperty("productId", "gold100");
        // A one-element array lets the lambda store the code; null means the callback has not run
        // yet.
        Integer[] code = new Integer[1];
        new EgamePayViewCore(activity, server.url(), (orderRespons, erroCode, result) -> code[0] = erroCode)
                .pay(payType, productId);

        Intent started = null;
        AlertDialog confirmed = null;
        // 500 rounds of a 10 ms sleep give about 5 s; the loop stops early on the first callback,
        // started activity or toast.
        for (int i = 0; i < 500 && code[0] == null && started == null
                && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            // Runs the tasks posted to the main looper, among them the results that EgameTube
            // posts from its request thread.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Comparing with confirmed clicks each dialog only once, and requiring a positive
            // button skips dialogs that have none.
            if (dialog != confirmed && dialog != null && dialog.isShowing()
                    && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                System.out.println("dialog: " + shadowOf(dialog).getMessage() + " -> the player confirms");
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                confirmed = dialog;
            }
            started = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("pay type " + payType + ", product " + productId);
        System.out.println("callback code: " + code[0]);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        if (started != null) {
            System.out.println("started " + started.getComponent().getShortClassName() + ": "
                    + started.getStringExtra("url") + " at " + started.getIntExtra("width", 0)
                    + "x" + started.getIntExtra("height", 0));
        }
        server.stop();
    }
}
