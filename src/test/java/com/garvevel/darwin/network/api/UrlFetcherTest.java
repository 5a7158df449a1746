/*
 * Checks that UrlFetcher.fetch requests the given URL from the mock backend and hands the response
 * body to a RawCallback on the main thread.
 */
package com.garvevel.darwin.network.api;

import android.os.Looper;

import com.garvevel.darwin.TestBackend;
import com.garvevel.darwin.network.callback.RawCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UrlFetcherTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Test
    public void fetchHandsBodyToRawCallbackOnMainThread() throws Exception {
        TestBackend.answer(new MockResponse().setBody("page text"));
        // got[0] receives the body text or any error, and got[1] receives the thread the body
        // arrived on.
        final Object[] got = new Object[2];
        UrlFetcher.getInstance().fetch(TestBackend.baseUrl() + "/any/page").subscribe(new RawCallback() {
            @Override
            public void onResponseBody(ResponseBody body) {
                got[1] = Thread.currentThread();
                try {
                    got[0] = body.string();
                } catch (IOException e) {
                    got[0] = e;
                }
            }

            @Override
            public void onError(Throwable e) {
                got[0] = e;
            }
        });
        // The callback is asserted below to run on the main thread, and Robolectric runs
        // main-looper work only when the looper is idled. So each round sleeps 10 ms and then
        // idles. There are at most 500 rounds, about 5 seconds, and the loop stops once got[0] is
        // set.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("page text", got[0]);
        assertSame(Looper.getMainLooper().getThread(), got[1]);
        // takeRequest waits up to 5 seconds, and the path carries no base URL.
        assertEquals("/any/page", TestBackend.takeRequest().getPath());
    }
}
