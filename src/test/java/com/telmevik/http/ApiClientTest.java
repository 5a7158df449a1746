/*
 * Runs ApiClient.fetchPage against a local mock HTTP backend, started once for the class, and
 * checks that the page body reaches the subscriber on the Android main thread.
 */
package com.telmevik.http;

import android.os.Looper;

import com.garvevel.darwin.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Test
    public void fetchPageGetsAnyUrlOnMainThread() throws Exception {
        TestBackend.answer(new MockResponse().setBody("<html>hi</html>"));
        // The anonymous callback cannot assign a local variable, so it writes into this one-slot
        // array, which the test thread then reads.
        final String[] got = new String[1];
        ApiClient.getInstance().fetchPage(TestBackend.baseUrl() + "/x.html").subscribe(new Action1<ResponseBody>() {
            @Override
            public void call(ResponseBody body) {
                try {
                    // Off the main thread it records "off main", so the assertion fails with a
                    // readable value instead of timing out.
                    got[0] = Looper.myLooper() == Looper.getMainLooper() ? body.string() : "off main";
                } catch (IOException e) {
                    got[0] = e.toString();
                }
            }
        });
        // Polls up to 500 times at 10 ms, about 5 s; each pass idles the paused main looper so
        // posted deliveries run, and the loop stops once got[0] is set.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("<html>hi</html>", got[0]);
    }
}
