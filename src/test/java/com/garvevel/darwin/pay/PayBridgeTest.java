/*
 * Each test opens a page and answers the order request with JSON from the mock backend. It then
 * calls the pay bridge and waits for the named page callback with its argument.
 * PaySdk.answerPaidInTests decides whether the SDK reports the order paid. tearDown sets it back
 * to false, so a test that does not set it gets an unpaid answer.
 */
package com.garvevel.darwin.pay;

import com.ebao.pay.PaySdk;
import com.garvevel.darwin.TestBackend;
import com.garvevel.darwin.webview.PageHost;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** pay from the page: order from the backend, then the pay SDK's answer, back to the page. */
@RunWith(RobolectricTestRunner.class)
public class PayBridgeTest {

    /**
     * The page request, naming the page functions paid for success and failed for failure.
     */
    private static final String PAY = "{\"action\":\"pay\",\"productId\":\"P-7\",\"payType\":1,"
            + "\"success\":\"paid\",\"fail\":\"failed\"}";
    /**
     * An order answer with status "0" whose data carries the order string handed to the pay SDK.
     */
    private static final String ORDER = "{\"status\":\"0\",\"data\":{\"payType\":1,\"orderInfo\":\"ORDER-7\"}}";

    private PageHost page;

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        page = PageHost.open();
    }

    @After
    public void tearDown() {
        // Resets the SDK answer so the paid case cannot leak into the next test.
        PaySdk.getInstance().answerPaidInTests(false);
    }

    @Test
    public void unpaidOrderReachesTheFailCallback() throws Exception {
        TestBackend.answerJson(ORDER);
        page.callNative(PAY);
        assertEquals("未支付", page.awaitCallback("failed"));
    }

    @Test
    public void payStillAnswersAfterAClosingScreenReleasedIt() throws Exception {
        // Even after release(), a later pay request must still reach the page's callback.
        PayManager.getInstance().release(); // as a screen does when it closes
        TestBackend.answerJson(ORDER);
        page.callNative(PAY);
        assertEquals("未支付", page.awaitCallback("failed"));
    }

    @Test
    public void orderErrorReachesTheFailCallbackWithItsMessage() throws Exception {
        // A non-zero status with errorMessages: the message text reaches the fail callback as it
        // stands.
        TestBackend.answerJson("{\"status\":\"3\",\"errorMessages\":[\"商品已下架\"]}");
        page.callNative(PAY);
        assertEquals("商品已下架", page.awaitCallback("failed"));
    }

    @Test
    public void paidOrderConfirmedByTheBackendReachesTheSuccessCallback() throws Exception {
        PaySdk.getInstance().answerPaidInTests(true);
        TestBackend.answerJson(ORDER);
        page.callNative(PAY);
        // On success the page callback receives an empty string.
        assertEquals("", page.awaitCallback("paid"));
    }
}
