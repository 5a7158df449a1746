package com.garvevel.darwin;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's backend in tests: one MockWebServer on loopback, named to the app through its base URL
 * setting (the system property DarwinApplication reads). Call {@link #start()} from a @BeforeClass,
 * so the setting is in place before the Application starts; answer with {@link #answer}.
 */
public final class TestBackend {

    private static MockWebServer server;

    private TestBackend() {
    }

    public static synchronized MockWebServer start() throws IOException, InterruptedException {
        if (server == null) {
            server = new MockWebServer();
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        }
        System.setProperty(DarwinApplication.BASE_URL_PROPERTY, baseUrl());
        answer(new MockResponse().setResponseCode(404));
        while (server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS) != null) {
            // requests a former test class left unread
        }
        return server;
    }

    /** The base URL without its trailing slash, as the app's own setting is written. */
    public static String baseUrl() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    /** Answers every request from now on with this response. */
    public static void answer(final MockResponse response) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return response;
            }
        });
    }

    /** Answers every request from now on with this JSON body. */
    public static void answerJson(String json) {
        answer(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    /** The next request the server received, waiting a little for it. */
    public static RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
    }
}
