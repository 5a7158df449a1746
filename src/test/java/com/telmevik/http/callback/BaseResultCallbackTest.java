/*
 * Feeds ResultCallback.onNext with ObjApiResult objects that Gson parses from JSON, and checks the
 * routing. Status "0" hands data to onSuccess. Any other status goes to onError as an ApiException
 * carrying the numeric code and the first error message.
 */
package com.telmevik.http.callback;

import com.garvevel.darwin.network.bean.ObjApiResult;
import com.garvevel.darwin.network.callback.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telmevik.http.ApiException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class BaseResultCallbackTest {

    /**
     * Slot 0 holds the success data and slot 1 the error; JUnit makes a new instance per test, so
     * both start null.
     */
    private final Object[] outcome = new Object[2];
    private final ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String data) {
            outcome[0] = data;
        }

        @Override
        public void onError(Throwable e) {
            outcome[1] = e;
        }
    };

    private static ObjApiResult<String> result(String json) {
        // The anonymous TypeToken subclass keeps the generic argument String, so Gson fills data
        // as a String.
        return new Gson().fromJson(json, new TypeToken<ObjApiResult<String>>() {
        }.getType());
    }

    @Test
    public void notOkBecomesApiExceptionWithCodeAndFirstMessage() {
        // The string status "7" comes out as code 7, and only the first message, "denied", becomes
        // the exception message.
        callback.onNext(result("{\"status\":\"7\",\"errorMessages\":[\"denied\",\"later\"],\"data\":\"x\"}"));
        assertNull(outcome[0]);
        ApiException e = (ApiException) outcome[1];
        assertEquals(7, e.getCode());
        assertEquals("denied", e.getMessage());
    }

    @Test
    public void okGivesData() {
        callback.onNext(result("{\"status\":\"0\",\"data\":\"x\"}"));
        assertEquals("x", outcome[0]);
        assertNull(outcome[1]);
    }
}
