/*
 * Tests FaceVerify.verify's input checks. Each blank argument fails with its own message, and
 * malformed ID numbers fail with one shared message. Accepted IDs go on and end with the
 * login-failure message. A final test sends the same request through the page bridge and parses
 * the failure passed to the page's success callback.
 */
package com.garvevel.darwin.faceverify;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvevel.darwin.ui.app.HomeActivity;
import com.garvevel.darwin.webview.PageHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FaceVerifyTest {
    /**
     * An 18-character number, ending in X, that the checks accept.
     */
    private static final String ID = "11010519491231002X";
    /**
     * Prefix of the failure message for input that passed every check; callers match it with
     * startsWith, so the rest of the message is not pinned.
     */
    private static final String LOGIN_FAILED = "人脸识别失败,登录刷脸sdk失败";

    /** verify(name, idNumber, userId, appId, version, nonce, license, sign): the one message it reports. */
    private static FaceVerifyResponse verify(String... a) {
        // The one-element array lets the anonymous listener store the response. answer[0] is read
        // as soon as verify returns, so every case here depends on the listener being called
        // before verify returns.
        final FaceVerifyResponse[] answer = new FaceVerifyResponse[1];
        FaceVerify.instance().verify(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], null,
                new FaceVerify.FaceVerifyListener() {
                    @Override
                    public void callBack(FaceVerifyResponse response) {
                        answer[0] = response;
                    }
                });
        // Every case in this class expects a failure, so the helper checks this once for all
        // callers.
        assertFalse(answer[0].isSuccess());
        return answer[0];
    }

    @Test
    public void eachEmptyParameterIsReported() {
        String[] messages = {"用户姓名不能为空", "用户证件号不能为空", "参数userId不能为空", "参数appId不能为空",
                "参数version不能为空", "参数nonce不能为空", "参数license不能为空", "参数sign不能为空"};
        // Each round starts from a full set of valid arguments and blanks only position i, so the
        // messages must follow the argument order; for example, i = 2 blanks userId and expects
        // 参数userId不能为空.
        for (int i = 0; i < messages.length; i++) {
            String[] args = {"张三", ID, "u1", "app1", "1.0", "n1", "lic", "sig"};
            args[i] = "";
            assertEquals(messages[i], verify(args).getMsg());
        }
    }

    @Test
    public void onlyValidIdNumbersReachTheService() {
        // check digit, length, a letter, province, 30 February, a birth date to come
        String[] bad = {"110105194912310021", "1101051949123100", "11010A19491231002X", "990105194912310023",
                "110105194902300020", "110105211012310026"};
        for (String id : bad) {
            assertEquals(id, "用户证件号错误", verify("张三", id, "u1", "app1", "1.0", "n1", "lic", "sig").getMsg());
        }
        // An 18-character and a 15-character number both pass the checks. That they got past them
        // shows in the login-failure prefix in place of 用户证件号错误.
        for (String id : new String[]{ID, "110105491231002"}) {
            assertTrue(id, verify("张三", id, "u1", "app1", "1.0", "n1", "lic", "sig").getMsg().startsWith(LOGIN_FAILED));
        }
    }

    @Test
    public void serviceFailureReachesThePage() {
        PageHost page = PageHost.open();
        HomeActivity home = page.activity;
        // The JSON names the page function onFace as the success callback and carries the same
        // eight values the helper passes.
        page.callNative("{\"action\":\"faceVerify\",\"success\":\"onFace\",\"name\":\"张三\",\"idNumber\":\""
                + ID + "\",\"userId\":\"u1\",\"appId\":\"app1\",\"version\":\"1.0\",\"nonce\":\"n1\","
                + "\"license\":\"lic\",\"sign\":\"sig\"}");

        String script = page.lastJs();
        String prefix = "javascript: onFace(";
        assertTrue(script, script.startsWith(prefix) && script.endsWith(")"));
        // The text inside onFace(...) is a quoted JSON string. JSON.parse first turns it back into
        // a String, and parseObject then reads the response object from that String.
        JSONObject response = JSON.parseObject((String) JSON.parse(script.substring(prefix.length(), script.length() - 1)));
        assertFalse(response.getBooleanValue("success"));
        assertTrue(response.getString("msg").startsWith(LOGIN_FAILED));
    }
}
