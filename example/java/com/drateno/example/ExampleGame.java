/*
 * Runs one purchase end to end under Robolectric. Before the test, the class starts the ops
 * backend server on the port taken from the configured server_url. The test then creates an
 * activity, forwards its create, start and resume to the bridge SDK, registers a purchase listener
 * and asks for a channel payment. It pumps the main looper until the listener has filled the
 * shared result field or the wait runs out, then prints the result and forwards pause, stop and
 * destroy. main runs the class through JUnit so it can be launched as a program.
 */
package com.drateno.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;
import com.drateno.opsbackend.OpsBackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.io.Reader;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The game's part: with the ops backend stand-in running, Robolectric starts the application from
 * the manifest; the game activity's lifecycle goes through gamesdk(), and the game buys one
 * product and prints the result. The vivo stand-in answers unpaid, as a store does when the
 * player does not pay. Run: mvn -q test-compile exec:exec@example
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @BeforeClass
    public static void startBackend() {
        // The path is relative to the working directory. The port comes from the host part of
        // server_url, and URI.getPort returns -1 when the URL names no port.
        try (Reader in = new FileReader("src/main/assets/sdk_config.properties")) {
            Properties config = new Properties();
            config.load(in);
            OpsBackendServer.start(URI.create(config.getProperty("server_url")).getPort());
        } catch (Exception e) {
            // Any failure here, such as a missing file or a missing server_url (URI.create(null)
            // throws), fails the whole class before the test runs.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Set only from the purchased callback and polled by the wait loop in buyOneProduct. It stays
     * null until a purchase answer arrives.
     */
    private String result;

    public static void main(String[] args) {
        // Runs this class with JUnitCore, so the Robolectric runner still applies when the class
        // is started as a plain program.
        Result run = JUnitCore.runClasses(ExampleGame.class);
        for (Failure failure : run.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed, so a script can check the outcome.
        System.exit(run.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void buyOneProduct() throws InterruptedException {
        // setup() drives the activity through create, start and resume, so the SDK receives an
        // activity that is already resumed.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1SDKInterface sdk = Yodo1BridgeUtils.gamesdk();
        // The SDK is told of the lifecycle in Android's order. The same three steps are undone in
        // reverse at the end of the test.
        sdk.onActivityCreate(game);
        sdk.onActivityStart(game);
        sdk.onActivityResume(game);

        // The listener is registered before pay, so the purchase answer has somewhere to go.
        Yodo1PayHelper.getInstance().init(new Yodo1PurchaseListener() {
            @Override
            public void purchased(int code, String orderId, ProductData productData, PayType payType) {
                // The code meanings in the text follow Yodo1OpsCallback.ResultCode: Failed 0,
                // Success 1, Payment_Omissive 2. productData is printed as "-" when it is null.
                result = "Purchase result: code " + code + " (1 paid, 2 not paid, 0 failed), order " + orderId
                        + ", product " + (productData == null ? "-" : productData.getProductId());
            }

            @Override
            public void queryProductInfo(int code, List<ProductData> productsList) {
            }

            @Override
            public void queryMissOrder(int code, List<ProductData> productsList) {
            }

            @Override
            public void restorePurchased(int code, List<ProductData> productsList) {
            }

            @Override
            public void inAppVerifyPurchased(int code, List<ProductData> productsList) {
            }

            @Override
            public void querySubscriptions(int code, long querySubscriptionsTime, List<ProductData> productsList) {
            }

            @Override
            public void sendGoods(int code, String orderNo) {
            }

            @Override
            public void sendGoodsFail(int code, String orderNo) {
            }
        });
        // Asks for a channel payment of product gems_100, offering only PayType.channel. The
        // remaining two arguments are passed as given.
        Yodo1PayHelper.getInstance().pay(game, Collections.singletonList(PayType.channel), "gems_100", 0, "example");
        // Polls at most 2000 times with a 10 ms sleep, about 20 s plus idle time. The loop exits
        // as soon as result is set.
        for (int i = 0; result == null && i < 2000; i++) {
            // idle() runs the tasks posted to Robolectric's main looper. Callbacks posted to the
            // main thread run only inside this call.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // When no answer arrived, this prints a notice. No assertion is made, so the test still
        // passes.
        System.out.println(result == null ? "Purchase result: none within 20 s" : result);

        // Ends the lifecycle that started above, in reverse order.
        sdk.onActivityPause(game);
        sdk.onActivityStop(game);
        sdk.onActivityDestroy(game);
    }
}
